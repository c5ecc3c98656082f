/*
 * Thirty-column text input. validate returns an enter-key error while getValue is null, and no
 * result otherwise.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence key field; the key must not be blank.
 */
final class LicenseKeyInput extends InputPanel.TextInput {
	LicenseKeyInput() {
		super(30);
	}

	@Override
	ValidationResult validate() {
		return getValue() == null ? error(MessageKey.enter_key_str) : null;
	}
}
