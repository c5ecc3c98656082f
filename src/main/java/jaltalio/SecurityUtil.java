/*
 * Holds unrelated static helpers: a test for a Japanese user by language, default locale or
 * license server domain, a PBKDF2 password hash, and lowercasing in the English locale.
 */
package jaltalio;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SecurityUtil {
	private static final byte[] SALT = "SALT_PLACEHOLDER"
			.getBytes(Charset.forName("UTF-8"));

	public static boolean isJapanese() {
		// The checks run in order and stop at the first true one, so the license server is only
		// consulted when both locale tests fail.
		return isJapaneseLanguage() || isJapaneseLocale() || isJapaneseHost();
	}

	private static boolean isJapaneseLanguage() {
		return LocaleMatcher.isSameLanguage(Locale.JAPANESE);
	}

	private static boolean isJapaneseLocale() {
		return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage())
				|| Locale.JAPAN.getCountry().equals(Locale.getDefault().getCountry());
	}

	private static boolean isJapaneseHost() {
		String host = LicenseRegistry.getInstance().getSettings().getServerAddress();
		// Lowercasing in the English locale makes the .jp test ignore case the same way in every
		// locale, and an unset server gives false.
		return host != null && host.toLowerCase(Locale.ENGLISH).endsWith(".jp");
	}

	/**
	 * Creates a securely hashed password using PBKDF2.
	 *
	 * @param password the password to hash
	 * @return Base64 encoded hashed password
	 */
	public static final String hashPassword(String password)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
		// Runs 10000 iterations of HMAC-SHA512 with the fixed SALT to derive a 256-bit key of 32
		// bytes, which Base64 turns into 44 characters. The same password always gives the same
		// string.
		SecretKey key = f.generateSecret(new PBEKeySpec(password.toCharArray(), SALT, 10000, 256));
		byte[] hash = key.getEncoded();
		return Base64.getEncoder().encodeToString(hash);
	}

	public static String toLowerEnglish(String str) {
		return str == null ? null : str.toLowerCase(Locale.ENGLISH);
	}
}
