package jaltalio;

import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence server host field; the host must not be blank.
 */
final class AddressInput extends InputPanel<String> {
	AddressInput() {
		super(new JTextField(20));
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
		return getValue() == null ? error(MessageKey.no_license_address_string) : null;
	}
}
