/*
 * A text field that reads the look and feel's inactive background and foreground colours once per
 * instance and registers an EditableStateListener on itself for property changes.
 */
package jaltalio;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A text field that shows the look and feel's inactive colours while it is not editable.
 */
public class StyledTextField extends JTextField {
	/**
	 * The colours are read when the field is created, so a later look-and-feel change is not
	 * reflected.
	 */
	final Color defaultBackground = UIManager.getColor("TextField.inactiveBackground");
	final Color defaultForeground = UIManager.getColor("TextField.inactiveForeground");

	public StyledTextField(String text) {
		super(text);
		addPropertyChangeListener(new EditableStateListener(this));
	}
}
