/*
 * Answers isFull with true, the one difference from SimpleModelPanel.
 */
package jaltalio;

/**
 * The header of a Peer Review File that shows the whole paths of the models.
 */
public class SimpleModelPanelFull extends SimpleModelPanel {

	public SimpleModelPanelFull(DiffController controller) {
		super(controller);
	}

	@Override
	protected boolean isFull() {
		return true;
	}
}
