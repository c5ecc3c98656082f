/*
 * Wraps one Swing input and turns each edit of a text field's document, or each combo box action,
 * into a call of the change listener. Subclasses supply the typed value and its validation. reset
 * clears the input through setValue(null). textOf and error are helpers for subclasses: blank text
 * counts as no value, and an error carries the localized message at ERROR severity. TextInput is
 * the ready-made text field case.
 */
package jaltalio;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One input of a licence panel: its component, its value and the check of that value. Every
 * change of the value is reported to the panel, which then checks its inputs again.
 */
abstract class InputPanel<T> {
	private final JComponent component;
	/**
	 * Starts as a no-op so that edits before setChangeListener do nothing; the listeners read this
	 * field on each event, so a later assignment also reaches listeners already registered.
	 */
	private Runnable changeListener = () -> { };

	InputPanel(JComponent component) {
		this.component = component;
		// Components of any other type get no listener, so their changes never reach the panel.
		if (component instanceof JTextField) {
			((JTextField) component).getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					changeListener.run();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					changeListener.run();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					changeListener.run();
				}
			});
		} else if (component instanceof JComboBox) {
			((JComboBox<?>) component).addActionListener(e -> changeListener.run());
		}
	}

	JComponent getComponent() {
		return component;
	}

	void setChangeListener(Runnable changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * On a text field, setText(null) clears the text and fires document events, so reset and
	 * setValue also run the change listener.
	 */
	void reset() {
		setValue(null);
	}

	abstract T getValue();

	abstract void setValue(T value);

	/**
	 * @return The error of the current value, or null when it is fine
	 */
	abstract ValidationResult validate();

	/**
	 * @return The trimmed text of a text input, or null when it is blank
	 */
	static String textOf(JTextField field) {
		// E.g. "  abc " gives "abc", and "   " gives null.
		String text = field.getText().trim();
		return text.isEmpty() ? null : text;
	}

	static ValidationResult error(Enum<?> message) {
		return new ValidationResult(Severity.ERROR, Localizer.lookupMessage(message));
	}

	/**
	 * A text field input whose value is its trimmed text, or null when it is blank.
	 */
	abstract static class TextInput extends InputPanel<String> {
		TextInput(int columns) {
			super(new JTextField(columns));
		}

		@Override
		String getValue() {
			return textOf((JTextField) getComponent());
		}

		@Override
		void setValue(String value) {
			((JTextField) getComponent()).setText(value);
		}
	}
}
