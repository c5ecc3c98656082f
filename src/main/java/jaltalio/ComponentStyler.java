/*
 * Passes dialogs to LookAndFeelSetup for their border; apply and applyStyle are the same entry
 * point under two names.
 */
package jaltalio;

import javax.swing.JDialog;

/**
 * Gives dialogs the application's look before they are shown.
 */
public final class ComponentStyler {

	private ComponentStyler() {
	}

	/**
	 * Adds the dialog border the current display configuration asks for.
	 */
	public static void applyStyle(JDialog dialog) {
		LookAndFeelSetup.applyDialogBorder(dialog);
	}

	/**
	 * Same as {@link #applyStyle(JDialog)}.
	 */
	public static void apply(JDialog dialog) {
		applyStyle(dialog);
	}
}
