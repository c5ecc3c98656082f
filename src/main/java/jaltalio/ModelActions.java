/*
 * Creates the Show actions for the header's model fields. Each action maps its side to a model
 * role and a file, names the file in its tooltip, and when fired asks the controller to display
 * the tree's root row in that role.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The actions of the model fields in the header of the results window.
 */
public class ModelActions {
	private final DiffController controller;

	public ModelActions(DiffController controller) {
		this.controller = controller;
	}

	/**
	 * Shows the top system of the side's model in Simulink, as the tree shows a selected row: the
	 * left model as the target, the right one as the contributor.
	 */
	public Action getShowAction(ModelSide side, DiffSession session) {
		// Left and Output both fall to the Target role; only Right and Base get roles of their
		// own.
		ModelRole role = side == ModelSide.Right ? ModelRole.Contributor
				: side == ModelSide.Base ? ModelRole.Base : ModelRole.Target;
		File file = side == ModelSide.Right ? session.getRightFile()
				: side == ModelSide.Base ? session.getBaseFile()
				: side == ModelSide.Output ? session.getOutputFile() : session.getLeftFile();
		Action action = new AbstractAction("Show") {
			@Override
			public void actionPerformed(ActionEvent e) {
				DiffItem root = controller.getModelTreeView().getModelRoot();
				// With no root loaded, the action does nothing.
				if (root != null) {
					controller.display(root, role);
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Show " + file.getName() + " in Simulink");
		return action;
	}
}
