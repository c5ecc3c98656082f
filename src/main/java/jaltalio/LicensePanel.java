/*
 * Base class for panels that collect licence settings and validate them live. Subclasses register
 * their inputs with addPanel, which routes each input's changes to refresh. They implement
 * validateFields to report the first problem through hasError or showMessage, or to call
 * markValid. Every message change fires a "message" property change that the enclosing dialog
 * listens to. getConfiguration exposes the panel as a LicenseConfiguration that reads through
 * getFieldKeys and getValue at call time.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of the licence settings panels. The panel checks its inputs on every change; the first
 * error found is its message (property "message"), and no message means the input is valid.
 */
@SuppressWarnings("serial")
public abstract class LicensePanel extends JPanel {
	private final List<InputPanel<?>> inputs = new ArrayList<>();
	private String message = null;

	/**
	 * @return Type of licence the panel configures
	 */
	public abstract LicenseType getLicenceType();

	/**
	 * @return Keys of the settings the panel holds; subclasses add theirs
	 */
	protected Set getFieldKeys() {
		// A fresh set on every call, so an override can add to the superclass result without
		// affecting other callers.
		return new HashSet();
	}

	/**
	 * @return The value of a setting the panel holds
	 */
	protected Object getValue(ConfigKey key) {
		// Any key not answered by an override ends up here and throws.
		throw new IllegalArgumentException("Not a setting of this panel: " + key);
	}

	/**
	 * @return The settings entered in the panel, as a licence configuration to store
	 */
	public LicenseConfiguration getConfiguration() {
		// The returned object is live: type, keys and values are read from the panel when asked,
		// not captured now.
		return new LicenseConfiguration() {
			@Override
			public LicenseType getType() {
				return getLicenceType();
			}

			@Override
			public Set getKeys() {
				return getFieldKeys();
			}

			@Override
			protected Object lookupValue(ConfigKey key) {
				return LicensePanel.this.getValue(key);
			}
		};
	}

	/**
	 * Checks the inputs; either shows a message or marks the input valid.
	 *
	 * @return Whether the input is valid
	 */
	protected abstract boolean validateFields();

	protected void addPanel(InputPanel<?> input) {
		inputs.add(input);
		input.setChangeListener(this::refresh);
	}

	/** Checks the inputs again. */
	public void refresh() {
		validateFields();
	}

	/** Clears every input. */
	protected void reset() {
		for (InputPanel<?> input : inputs) {
			input.reset();
		}
		// Inputs are cleared first and then validated once, so the message reflects the cleared
		// state.
		refresh();
	}

	/**
	 * Shows the message of an error result.
	 *
	 * @return Whether the result is an error
	 */
	protected boolean hasError(ValidationResult result) {
		if (result != null && result.severity == Severity.ERROR) {
			showMessage(result.message);
			return true;
		}
		return false;
	}

	protected void showMessage(String message) {
		String old = this.message;
		this.message = message;
		// Equal non-null old and new messages fire no event, so repeating the same message
		// notifies no one.
		firePropertyChange("message", old, message);
	}

	protected void markValid() {
		showMessage(null);
	}

	/**
	 * @return The message of the last check, null when the input is valid
	 */
	public String getMessage() {
		return message;
	}

	/** Tells listeners of property "selection" that the user chose another option. */
	void fireSelectionChanged() {
		// Always fires false to true, so listeners get the event every time even though no value
		// is stored.
		firePropertyChange("selection", false, true);
	}

	protected JTextField createUsernameField() {
		return createReadOnlyField(HostIdentifiers.getUserName());
	}

	protected JTextField createHostIdField() {
		return createReadOnlyField(HostIdentifiers.getHostId());
	}

	private static JTextField createReadOnlyField(String text) {
		JTextField field = new StyledTextField(text);
		field.setEditable(false);
		return field;
	}
}
