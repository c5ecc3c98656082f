/*
 * Adds to a side field a button bound to the side's show action from ModelActions, and enables
 * that action only while the side's state is ENABLED.
 */
package jaltalio;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The field of a side of compared model files, with the button that shows its model in Simulink.
 */
public class SideModelField extends SimpleSideField {
	private final Action showAction;

	public SideModelField(ModelSide side, ModelActions actions, DiffSession session) {
		super(side);
		this.showAction = actions.getShowAction(side, session);
		add(new JButton(showAction));
	}

	@Override
	void setState(SideState state) {
		showAction.setEnabled(state == SideState.ENABLED);
	}
}
