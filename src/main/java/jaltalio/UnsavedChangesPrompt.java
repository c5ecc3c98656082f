/*
 * Yes/no/cancel dialog asking whether to save a model with unsaved changes. When the session
 * options ask for prompting, RefreshAction shows it first for each dirty model. Yes lets the
 * refresh go on to save or reconcile the model, no closes the model, and a closed dialog is taken
 * as cancel.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.Component;

import javax.swing.JOptionPane;

class UnsavedChangesPrompt extends SaveChoicePrompt
{
	final RefreshAction refreshAction;

	UnsavedChangesPrompt(RefreshAction refreshAction, Component component)
	{
		super(component);
		this.refreshAction = refreshAction;
	}

	@Override
	protected PromptAnswer ask(String modelName)
	{
		return toAnswer(
			JOptionPane.showOptionDialog(
				component,
				Localizer.lookupFormattedMessage(MessageKey.msg_unsaved_changes_on_model, modelName),
				Localizer.lookupFormattedMessage(MessageKey.title_save_system, modelName),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, null,
				JOptionPane.CANCEL_OPTION)
		);
	}
	
}
