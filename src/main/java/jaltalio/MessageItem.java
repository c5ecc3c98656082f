/*
 * A Stateflow object kind that adds nothing to StateflowObject and is built from a ModelBuilder.
 */
package jaltalio;

/**
 * A Stateflow message of a chart.
 */
public class MessageItem extends StateflowObject {

	public MessageItem(ModelBuilder b) {
		super(b);
	}
}
