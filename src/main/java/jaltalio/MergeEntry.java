package jaltalio;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * One merged difference: the version of one side of a row's element brought into the other
 * side's model through the MATLAB session, which then saves that model. It is undone by running
 * it again with the reverse handler and redone with the forward one.
 */
public class MergeEntry extends AbstractUndoableEdit {
	private final DiffItem item;
	private final Match2 match;
	private final boolean toLeft;
	private final NodeState state;
	private final ChangeKind leftKind;
	private final ChangeKind rightKind;
	private boolean applied;

	/**
	 * @param toLeft true to bring the right version into the left model, false for the other way
	 */
	public MergeEntry(DiffItem item, boolean toLeft) {
		this.item = item;
		this.match = item.getMatch();
		this.toLeft = toLeft;
		this.state = match.getState();
		Match2 top = item.getRoot().getMatch();
		match.leftModel = top.getLeft().getModel().getLabel();
		match.rightModel = top.getRight().getModel().getLabel();
		ModelElement source = toLeft ? match.getRight() : match.getLeft();
		ModelElement target = toLeft ? match.getLeft() : match.getRight();
		ChangeKind kind = source == null && target == null ? ChangeKind.UNCHANGED
				: source == null ? ChangeKind.DELETED
				: target == null ? ChangeKind.ADDED
				: Match2.sameAttributes(null, source, target) ? ChangeKind.UNCHANGED : ChangeKind.CHANGED;
		this.leftKind = toLeft ? ChangeKind.UNCHANGED : kind;
		this.rightKind = toLeft ? kind : ChangeKind.UNCHANGED;
	}

	/**
	 * @return the name of the model that receives the change
	 */
	public String getTargetModel() {
		return toLeft ? match.leftModel : match.rightModel;
	}

	/**
	 * A difference can be merged once, when the two versions differ and each present version is a
	 * block: other elements are not changed through MATLAB here.
	 */
	public boolean isForwardApplicable() {
		ChangeKind kind = toLeft ? rightKind : leftKind;
		return !applied && kind != ChangeKind.UNCHANGED && isBlockOrLine(match.getLeft()) && isBlockOrLine(match.getRight());
	}

	public boolean isReverseApplicable() {
		return applied;
	}

	private static boolean isBlockOrLine(ModelElement e) {
		return e == null || "Block".equals(e.getKind()) || "Line".equals(e.getKind());
	}

	/**
	 * Runs the entry with the handler, then saves the changed model.
	 *
	 * @return false if the handler let the entry pass
	 * @throws IllegalStateException if the changed model cannot be saved
	 */
	public boolean run(MergeActionHandler handler) {
		if (!handler.shouldApply(this))
			return false;
		MergeOperation operation = item.getMergeOperation();
		handler.applyLeft(match, leftKind);
		handler.applyRight(match, rightKind);
		handler.applyMove(match, state);
		applied = !applied;
		if (operation != null)
			operation.getStatus().setState(applied ? ExecutionState.EXECUTED : ExecutionState.NONEXECUTED);
		try {
			ModelFiles.getStore().save(getTargetModel());
		} catch (ModelException e) {
			throw new IllegalStateException("Unable to save " + getTargetModel(), e);
		}
		return true;
	}

	@Override
	public void undo() {
		super.undo();
		run(new ReverseActionHandler());
	}

	@Override
	public void redo() {
		super.redo();
		run(new ForwardActionHandler());
	}

	@Override
	public String getPresentationName() {
		ModelElement e = match.getLeft() != null ? match.getLeft() : match.getRight();
		return "Merge " + (e == null ? "" : e.getLabel());
	}
}
