/*
 * A 30-column text field whose validate returns null when the value is valid.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * E-mail field; the address must be given and contain an @ between a name and a domain.
 */
final class EmailInput extends InputPanel.TextInput {
	EmailInput() {
		super(30);
	}

	@Override
	ValidationResult validate() {
		String email = getValue();
		int at = email == null ? -1 : email.indexOf('@');
		// at <= 0 rejects a missing @ or one at the start, and the second test rejects one at the
		// end. "@b" and "a@" fail and "a@b" passes. A null value fails through at = -1 before
		// length is called.
		return at <= 0 || at == email.length() - 1 ? error(MessageKey.no_email_msg) : null;
	}
}
