/*
 * Variant of SourceModelPanel whose isFull override always returns true; everything else is
 * inherited.
 */
package jaltalio;

/**
 * The header of compared model files that shows the whole paths of the models.
 */
public class SourceModelPanelFull extends SourceModelPanel {

	public SourceModelPanelFull(DiffController controller, DiffSession session) {
		super(controller, session);
	}

	@Override
	protected boolean isFull() {
		return true;
	}
}
