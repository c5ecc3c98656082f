/*
 * Yes/no/cancel dialog saying that a model was changed outside the application. RefreshAction
 * passes it to SaveHelper.resolveChanges for dirty models that were also modified. The model name
 * fills both the message and the title, and the chosen option index is turned into an answer by
 * toAnswer.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.Component;

import javax.swing.JOptionPane;

class SystemSavePrompt extends SaveChoicePrompt
{
	final RefreshAction refreshAction;

	SystemSavePrompt(RefreshAction refreshAction, Component component)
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
				Localizer.lookupFormattedMessage(MessageKey.msg_model_modified_external, modelName),
				Localizer.lookupFormattedMessage(MessageKey.title_save_system, modelName),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, null,
				JOptionPane.CANCEL_OPTION)
		);
	}
	
}
