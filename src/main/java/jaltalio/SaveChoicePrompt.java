/*
 * Leaves the actual dialog to subclasses in ask. prompt routes every question there, and toAnswer
 * converts the JOptionPane result.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A yes/no/cancel question about saving a model, shown over a component.
 */
public abstract class SaveChoicePrompt {
	protected final Component component;

	protected SaveChoicePrompt(Component component) {
		this.component = component;
	}

	/**
	 * Asks the question about the model.
	 *
	 * @return the answer, null when the dialog was closed
	 */
	public PromptAnswer prompt(PromptKind kind, String modelName) {
		return ask(modelName);
	}

	protected abstract PromptAnswer ask(String modelName);

	/**
	 * @return the answer of a JOptionPane option, null for a closed dialog
	 */
	protected PromptAnswer toAnswer(int option) {
		// OK_OPTION shares its value with YES_OPTION, so it also gives YES; CLOSED_OPTION and any
		// other value fall through to null.
		switch (option) {
		case JOptionPane.YES_OPTION:
			return PromptAnswer.YES;
		case JOptionPane.NO_OPTION:
			return PromptAnswer.NO;
		case JOptionPane.CANCEL_OPTION:
			return PromptAnswer.CANCEL;
		default:
			return null;
		}
	}
}
