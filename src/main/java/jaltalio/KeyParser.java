/*
 * Checks a key's written form and reads its leading digit as the format version; parse then has
 * the licence library decode the key and keeps only its variant. parse calls identify first, so a
 * malformed key is refused before the library sees it.
 */
package jaltalio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garravik.module.licensing.olicense.LicenseException;

/**
 * Reads licence keys. A key is written as groups of letters and digits joined by dashes, and its
 * first character is the key format version, e.g. 4ABC-DEF1-2345. Anything more is read by the
 * licence library.
 */
final class KeyParser {
	/**
	 * Case-insensitive, and at least one dash group is required: 4ABC-DEF1 matches, 4ABC does not.
	 */
	private static final Pattern FORMAT = Pattern.compile("([0-9])[0-9A-Z]*(-[0-9A-Z]+)+", Pattern.CASE_INSENSITIVE);

	/** Kind of licence the key grants. */
	final LicenceVariant subtype;

	private KeyParser(LicenceVariant subtype) {
		this.subtype = subtype;
	}

	/**
	 * @return The format version of the key
	 * @throws KeyDecodeException If the key is not written in the key format
	 */
	static int identify(String key) throws KeyDecodeException {
		// Null is treated as empty text, which fails the match; spaces around the key are trimmed
		// away.
		Matcher matcher = FORMAT.matcher(key == null ? "" : key.trim());
		if (!matcher.matches()) {
			throw new KeyDecodeException("Malformed licence key");
		}
		// Group 1 is the single leading digit, e.g. 5 for 5XYZ-0001, so the version is always 0 to
		// 9.
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * @throws KeyDecodeException If the key is malformed or the licence library refuses it
	 */
	static KeyParser parse(String key) throws KeyDecodeException {
		identify(key);
		try {
			// subtype is null when the decoded variant code has no LicenceVariant.
			return new KeyParser(KeyUtils.getVariant(KeyUtils.decode(key)));
		} catch (LicenseException e) {
			throw new KeyDecodeException(e.getMessage(), e);
		}
	}
}
