/*
 * Base class for each preferences tab. Subclasses put their controls into the content panel and
 * implement load, loadDefaults, save and isInputValid. They call notifyChanged after each edit so
 * that listeners of INPUT_CHANGED can react to the validity of the input.
 */
package jaltalio;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A tab of the preferences dialog: its controls sit in the content panel, and the dialog loads,
 * checks and saves them through this class.
 */
@SuppressWarnings("serial")
public abstract class PreferencesPanel extends JPanel {
	/** The property fired by notifyChanged; its new value is whether the input is valid. */
	public static final String INPUT_CHANGED = "inputChanged";

	private final JPanel contentPanel = new JPanel();

	protected PreferencesPanel(String title) {
		super(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	/** The share of spare height the dialog gives this tab. */
	public abstract double getWeight();

	public abstract boolean isInputValid();

	/** Writes the controls to the preferences. */
	public abstract void save();

	/** Sets the controls from the preferences. */
	public abstract void load();

	/** Sets the controls to the defaults of the preferences. */
	public abstract void loadDefaults();

	/**
	 * Tells the dialog that the input changed, so it can enable or disable its OK button.
	 */
	public void notifyChanged() {
		// The old value is null, so the event fires on every call, even when validity is
		// unchanged.
		firePropertyChange(INPUT_CHANGED, null, isInputValid());
	}
}
