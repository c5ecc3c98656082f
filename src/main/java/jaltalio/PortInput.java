/*
 * Text field of six columns that edits a licence server port as an Integer and checks its range.
 */
package jaltalio;

import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence server port field; the port must be given and lie between 1 and 65535.
 */
final class PortInput extends InputPanel<Integer> {
	PortInput() {
		super(new JTextField(6));
	}

	/**
	 * @return The port, or null when the field is blank or holds no number
	 */
	@Override
	Integer getValue() {
		String text = textOf((JTextField) getComponent());
		try {
			// Integer.valueOf also rejects values beyond the int range, so "99999999999" yields
			// null here.
			return text == null ? null : Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	void setValue(Integer value) {
		((JTextField) getComponent()).setText(value == null ? null : value.toString());
	}

	@Override
	ValidationResult validate() {
		// A blank field gets its own message, so it is checked before the number itself.
		if (textOf((JTextField) getComponent()) == null) {
			return error(MessageKey.no_license_port_string);
		}
		Integer port = getValue();
		// Returning null means the input is valid. For example, "0", "70000" and "abc" all give
		// the invalid-port message.
		return port == null || port < 1 || port > 65535 ? error(MessageKey.invalid_port_str) : null;
	}
}
