/*
 * A side field that adds its subsystem combo when created, so setList fills it.
 */
package jaltalio;

/**
 * The field of a side of a Peer Review File whose model was compared from a subsystem on.
 */
public class SimpleSideCombo extends SimpleSideField {

	public SimpleSideCombo(ModelSide side) {
		super(side);
		addList();
	}
}
