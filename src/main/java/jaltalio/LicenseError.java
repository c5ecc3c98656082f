/*
 * Maps a raw licence server error text to a localized message by its leading numeric code.
 */
package jaltalio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * An error text of the licence server, shown to the user in localized form. Known server error
 * codes at the start of the text get their own message.
 */
final class LicenseError {
	private static final Pattern CODE = Pattern.compile("^\\s*(\\d+)");

	private final String serverMessage;

	LicenseError(String serverMessage) {
		this.serverMessage = serverMessage;
	}

	String toMessage() {
		Matcher matcher = CODE.matcher(serverMessage == null ? "" : serverMessage);
		// Only digits at the very start, after optional whitespace, count. For example, "  454
		// denied" yields 454, while "Error 454" and "4540 x" fall through to the generic message.
		// The generic message quotes the whole text, which may be null.
		String code = matcher.find() ? matcher.group(1) : "";
		switch (code) {
			case "454":
				return Localizer.lookupMessage(MessageKey.license_server_error_code_454);
			case "703":
				return Localizer.lookupMessage(MessageKey.license_server_error_code_703);
			default:
				return Localizer.lookupFormattedMessage(MessageKey.license_server_generic_message, serverMessage);
		}
	}
}
