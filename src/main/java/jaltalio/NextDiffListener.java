/*
 * Moves the model tree selection to the next changed row. step flattens the tree model into a
 * list, finds the lead selected row in it and scans from there. Its forward and conflicts flags
 * let the conflict and backward actions share the same routine.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * Selects the next changed row of the model tree after the lead selected row.
 */
class NextDiffListener implements ActionListener {
	final DiffController controller;
	final ModelTreeView view;

	NextDiffListener(DiffController controller, ModelTreeView view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		step(controller, view, true, false);
	}

	/**
	 * Walks the rows the tree shows, in the order they are listed, from the lead selected row
	 * forward or backward to the next row whose own element changed (or is in conflict, when
	 * conflicts are asked for) and selects it. Nothing happens when there is none.
	 */
	static void step(DiffController controller, ModelTreeView view, boolean forward, boolean conflicts) {
		TreeModel model = view.getTreeModel();
		if (model == null) {
			return;
		}
		List<DiffItem> rows = new ArrayList<DiffItem>();
		collect(model, model.getRoot(), rows);
		// The index is -1 when nothing is selected or the lead row is not in the list; going
		// forward then starts at row 0.
		int index = rows.indexOf(view.getLeadSelectedNode());
		if (index < 0 && !forward) {
			// Going backward with no position starts past the end, so the last row is checked
			// first.
			index = rows.size();
		}
		for (int i = forward ? index + 1 : index - 1; i >= 0 && i < rows.size(); i += forward ? 1 : -1) {
			NodeState state = rows.get(i).getLine().getState();
			// Any state other than UNCHANGED counts as a change, including LEFT_CHANGE,
			// RIGHT_CHANGE and CONFLICT.
			if (conflicts ? state == NodeState.CONFLICT : state != NodeState.UNCHANGED) {
				controller.selectItem(rows.get(i));
				return;
			}
		}
	}

	/**
	 * Lists every node below the parent depth-first, each before its children, whether it is
	 * collapsed or not. The root itself is left out, and every child must be a DiffItem or the
	 * cast fails.
	 */
	private static void collect(TreeModel model, Object parent, List<DiffItem> rows) {
		for (int i = 0; i < model.getChildCount(parent); i++) {
			Object child = model.getChild(parent, i);
			rows.add((DiffItem) child);
			collect(model, child, rows);
		}
	}
}
