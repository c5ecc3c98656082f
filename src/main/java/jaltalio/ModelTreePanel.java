/*
 * Builds the results window's tree view: a JTree with a hidden root in a TreeContainer scroll
 * pane, a toolbar with expand and collapse buttons, and previous/next buttons that step through
 * changes via NextDiffListener. The tree has no model until setTreeModel, which then tells the
 * change listeners. Each selection event passes through every filter in order and reaches the
 * listeners only if none rejects it.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Holds the model tree of the results window in a scroll pane, with the buttons that expand and
 * collapse it and step through its rows. Selection events reach the listeners only while every
 * selection filter accepts them.
 */
public class ModelTreePanel extends JPanel {

	/**
	 * Starts with a null model, so the tree shows nothing until setTreeModel.
	 */
	private final JTree tree = new JTree((javax.swing.tree.TreeModel) null);
	private final TreeContainer container = new TreeContainer(tree);
	private final JButton expandButton = new JButton(ExpandAllAction.expandAllIcon);
	private final JButton collapseButton = new JButton(CollapseAllAction.collapseAllIcon);
	private final JButton prevButton = new JButton(IconLoader.loadIcon("prev_change_16.png", "prev_change_dark_mode_16.png"));
	private final JButton nextButton = new JButton(IconLoader.loadIcon("next_change_16.png", "next_change_dark_mode_16.png"));
	/**
	 * Notified only after every filter has accepted the event.
	 */
	private final List<TreeSelectionListener> listeners = new ArrayList<TreeSelectionListener>();
	private final List<TreeSelectionFilter> filters = new ArrayList<TreeSelectionFilter>();
	private final List<ModelChangeListener> changeListeners = new ArrayList<ModelChangeListener>();
	private ModelTreeModel model;

	/**
	 * The scroll pane that shows the tree.
	 */
	public static class TreeContainer extends JScrollPane {
		private final JTree tree;

		TreeContainer(JTree tree) {
			super(tree);
			this.tree = tree;
		}

		public JTree getTree() {
			return tree;
		}
	}

	/**
	 * Draws a row with its name in the colour of its state.
	 */
	static class RowRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The superclass runs first so icons and selection colours are set; only DiffNode rows
			// then get their name and state colour.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (value instanceof DiffNode) {
				DiffNode node = (DiffNode) value;
				setText(node.getName());
				// Selected rows keep the renderer's selection foreground instead of the state
				// colour.
				if (!selected) {
					setForeground(ColorScheme.getInstance().forState(node.getState()).getColor());
				}
			}
			return this;
		}
	}

	public ModelTreePanel(DiffController controller) {
		super(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Rows can be selected in any combination, not only contiguous ranges.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setCellRenderer(new RowRenderer());
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				for (TreeSelectionFilter filter : filters) {
					// The first rejecting filter ends handling, and no listener hears the event.
					if (!filter.accept(e)) {
						return;
					}
				}
				// Iterates over a copy so a listener can add or remove listeners while being
				// notified.
				for (TreeSelectionListener listener : new ArrayList<TreeSelectionListener>(listeners)) {
					listener.valueChanged(e);
				}
			}
		});
		expandButton.setToolTipText(ExpandAllAction.expandAllLabel);
		collapseButton.setToolTipText(CollapseAllAction.collapseAllLabel);
		prevButton.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_document_btnPrevDiff));
		nextButton.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_document_btnNextDiff));
		// The view is looked up on each click: it is still being built while this panel is.
		prevButton.addActionListener(e -> NextDiffListener.step(controller, controller.getModelTreeView(), false, false));
		nextButton.addActionListener(e -> NextDiffListener.step(controller, controller.getModelTreeView(), true, false));
		// Only expand and collapse go in this toolbar; previous and next are reached through their
		// getters.
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(expandButton);
		bar.add(collapseButton);
		add(bar, BorderLayout.NORTH);
		add(container, BorderLayout.CENTER);
	}

	public JButton getExpandButton() {
		return expandButton;
	}

	public JButton getCollapseButton() {
		return collapseButton;
	}

	public JButton getPrevButton() {
		return prevButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public TreeContainer getTreeContainer() {
		return container;
	}

	public JTree getTree() {
		return tree;
	}

	public ModelTreeModel getModel() {
		return model;
	}

	public void setTreeModel(ModelTreeModel model) {
		this.model = model;
		// The tree is updated before the listeners run, so they see the new model when they query
		// it.
		tree.setModel(model);
		for (ModelChangeListener listener : changeListeners) {
			listener.modelChanged(model);
		}
	}

	public void addChangeListener(ModelChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addSelectionHandler(SelectionHandler handler) {
		// Handlers are stored as filters, so they can stop a selection event like any other
		// filter.
		filters.add(handler);
	}

	public void addSelectionFilter(TreeSelectionFilter filter) {
		filters.add(filter);
	}

	public void addSelectionListener(TreeSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionListener(TreeSelectionListener listener) {
		listeners.remove(listener);
	}

	public void setSelectionPaths(TreePath[] paths) {
		tree.setSelectionPaths(paths);
	}

	public TreePath[] getSelectedPaths() {
		// JTree returns null, not an empty array, when nothing is selected.
		return tree.getSelectionPaths();
	}

	public TreePath getSelectionLeadPath() {
		// The lead is the path most recently added to the selection, or null when nothing is
		// selected.
		return tree.getSelectionModel().getLeadSelectionPath();
	}
}
