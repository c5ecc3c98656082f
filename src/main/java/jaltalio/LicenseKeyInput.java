package jaltalio;

import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence key field; the key must not be blank.
 */
final class LicenseKeyInput extends InputPanel<String> {
	LicenseKeyInput() {
		super(new JTextField(30));
	}

	@Override
	String getValue() {
		return textOf((JTextField) getComponent());
	}

	@Override
	void setValue(String value) {
		((JTextField) getComponent()).setText(value);
	}

	@Override
	ValidationResult validate() {
		return getValue() == null ? error(MessageKey.enter_key_str) : null;
	}
}
