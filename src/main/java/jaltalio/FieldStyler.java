/*
 * Static helper that makes a text field read-only but gives it the normal text field background
 * from the look and feel.
 */
package jaltalio;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Gives the model fields of the header of the results window one look.
 */
public final class FieldStyler {

	private FieldStyler() {
	}

	/**
	 * A model field is not edited, but shown like a field that is, so its text reads as a value.
	 */
	public static void applyFieldStyle(JTextField field) {
		field.setEditable(false);
		field.setBackground(UIManager.getColor("TextField.background"));
	}
}
