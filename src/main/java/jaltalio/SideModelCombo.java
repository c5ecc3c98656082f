/*
 * A model side field that also adds the subsystem combo, placed between the path field and the
 * label.
 */
package jaltalio;

/**
 * The field of a side of compared model files whose model was compared from a subsystem on.
 */
public class SideModelCombo extends SideModelField {

	public SideModelCombo(ModelSide side, ModelActions actions, DiffSession session) {
		super(side, actions, session);
		addList();
	}
}
