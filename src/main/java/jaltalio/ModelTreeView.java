package jaltalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Model tree view with a search field, filter buttons and the tree panel.
 */
public class ModelTreeView {
    static final Logger log = LoggerFactory.getLogger(ModelTreeView.class);

    private final JPanel root;
    final ModelTreePanel tree;
    final SearchField searchField;
    /**
     * The four mode actions share one ButtonGroup, so at most one mode button is selected at a
     * time.
     */
    private final FilterModeAction wholeAction = new FilterModeAction(this, FilterMode.WHOLE_MODEL);
    private final FilterModeAction allAction = new FilterModeAction(this, FilterMode.ALL_CHANGES);
    private final FilterModeAction leftAction = new FilterModeAction(this, FilterMode.LEFT_CHANGES);
    private final FilterModeAction rightAction = new FilterModeAction(this, FilterMode.RIGHT_CHANGES);
    private final ButtonGroup filterGroup = new ButtonGroup();
    private final JToggleButton wholeButton;
    private final JToggleButton allButton;
    private final JToggleButton leftButton;
    private final JToggleButton rightButton;
    final TreeStatusBinder statusBinder;
    private final SelectionHandler selectionHandler;
    
    final ReviewFilter reviewFilter = new ReviewFilter();
    final NodeFilter changeFilter = new ChangeFilter(this);
    private final NodeFilter searchFilter = new SearchNodeFilter(this);
    
    TreeEventHandler eventHandler = new TreeEventHandler(this);

    public ModelTreeView(DiffController controller) {
        root = new JPanel();
        root.setLayout(new GridBagLayout());

        // create a panel to contain the content above the tree
        JPanel panel = new JPanel();
        panel.setLayout(new StretchGridBagLayout());

        // create a tool bar 
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        
        // add the tool bar to the panel
        panel.add(toolBar, gbc);
        
        // add the search field to the panel in the middle
        searchField = new SearchField();
        // A minimum width of 0 lets the search field shrink fully when the header narrows, while
        // keeping its preferred height.
        searchField.setMinimumSize(new Dimension(0, searchField.getPreferredSize().height));
        gbc = new GridBagConstraints();
        // The search field takes all extra horizontal width in the header.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        searchField.setToolTipText(Localizer.lookupMessage(ComponentMessageKey.search));
        searchField.setHint(Localizer.lookupMessage(ComponentMessageKey.search));
        panel.add(searchField, gbc);

        // add a strut
        gbc = new GridBagConstraints();
        Component strut = Box.createHorizontalStrut(8);
        panel.add(strut, gbc);
                                
        // add the edit filters icon button to the panel on the right
        JToolBar editFiltersToolBar = new JToolBar();
        editFiltersToolBar.setFloatable(false);
        JButton editFiltersButton = new JButton(FiltersEditorAction.INSTANCE);
        editFiltersButton.setIcon((Icon)FiltersEditorAction.INSTANCE.getValue(Action.SMALL_ICON));
        editFiltersToolBar.add(editFiltersButton);
        
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(editFiltersToolBar, gbc);

        // make a model label for later use
        JLabel modelLbl = new JLabel(Localizer.lookupMessage(MessageKey.lbl_modelview));

        // add the model label
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(modelLbl, gbc);

        // create a toolbar for the filter buttons
        JToolBar filterToolBar = new JToolBar();
        filterToolBar.setFloatable(false);

        // Show changes modes
        String whole;
        String wholeToolTip;
        // Read-only sessions use the subsystem wording for the whole-model button.
        if (controller.getModel().isReadOnly()) {
            whole = Localizer.lookupMessage(MessageKey.btn_subsystemview_whole);
            wholeToolTip = Localizer.lookupMessage(MessageKey.btn_subsystemview_whole_tooltip);
        } else {
            whole = Localizer.lookupMessage(MessageKey.btn_modelview_whole);
            wholeToolTip = Localizer.lookupMessage(MessageKey.btn_modelview_whole_tooltip);
        }
        
        wholeAction.putValue(Action.NAME, whole);
        wholeAction.putValue(Action.SMALL_ICON,
        		IconLoader.loadIcon("filter_model_16.png", "filter_model_dark_mode_16.png"));
        wholeAction.putValue(Action.SHORT_DESCRIPTION, wholeToolTip);
        wholeButton = BusyState.createToggleButton(wholeAction);
        filterToolBar.add(wholeButton);
        filterGroup.add(wholeButton);

        allAction.putValue(Action.NAME, Localizer.lookupMessage(MessageKey.btn_modelview_all_changes));
        allAction.putValue(Action.SMALL_ICON,
        		IconLoader.loadIcon("filter_delta_16.png", "filter_delta_dark_mode_16.png"));
        allAction.putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.btn_modelview_all_changes_tooltip));
        allButton = BusyState.createToggleButton(allAction);
        filterToolBar.add(allButton);
        filterGroup.add(allButton);
        
        leftAction.putValue(Action.NAME, Localizer.lookupMessage(MessageKey.btn_modelview_left_changes));
        leftAction.putValue(Action.SMALL_ICON,
        		IconLoader.loadIcon("filter_delta_left_16.png", "filter_delta_left_dark_mode_16.png"));
        leftAction.putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.btn_modelview_left_changes_tooltip));
        leftButton = BusyState.createToggleButton(leftAction);
        // The left and right buttons are always created, but they join the toolbar and the group
        // only when delta filters are enabled.
        if (controller.getViewOptions().isDeltaFilterEnabled()) {
            filterToolBar.add(leftButton);
            filterGroup.add(leftButton);
        }
        
        rightAction.putValue(Action.NAME, Localizer.lookupMessage(MessageKey.btn_modelview_right_changes));
        rightAction.putValue(Action.SMALL_ICON,
        		IconLoader.loadIcon("filter_delta_right_16.png", "filter_delta_right_dark_mode_16.png"));
        rightAction.putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.btn_modelview_right_changes_tooltip));
        rightButton = BusyState.createToggleButton(rightAction);
        if (controller.getViewOptions().isDeltaFilterEnabled()) {
            filterToolBar.add(rightButton);
            filterGroup.add(rightButton);
        }
        
		// read the filter mode from preferences; without delta filters the
		// side-specific modes fall back to all changes
		FilterMode filterMode = AppPreferences.getDisplaySettings().filterMode.getValue();
		// A missing preference falls back to the whole-model view.
		if (filterMode == null) {
			filterMode = FilterMode.WHOLE_MODEL;
		}
        if (!controller.getViewOptions().isDeltaFilterEnabled()) {
        	// Other modes pass through unchanged.
        	switch(filterMode) {
        	case LEFT_CHANGES:
        	case RIGHT_CHANGES:
        		filterMode = FilterMode.ALL_CHANGES;
        	}
        }
        // This must run after the buttons exist, since it selects one of them.
        setFilterMode(filterMode);

        // add the filter tool bar to the panel on the right
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(filterToolBar, gbc);
        
        // add the panel same width as the root
        gbc = new GridBagConstraints();
        // The header spans the root's width above the tree.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        root.add(panel, gbc);
        
        // now add the tree holder
        tree = new ModelTreePanel(controller);
        gbc = new GridBagConstraints();
        // gridx 0 with a relative gridy puts the tree below the header. The weights give it all
        // remaining space.
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        root.add(tree, gbc);
        
        tree.getExpandButton().addActionListener(e -> new ExpandAllAction(tree.getTree(), selectedOrRoot()).actionPerformed(e));
        tree.getCollapseButton().addActionListener(e -> new CollapseAllAction(tree.getTree(), selectedOrRoot()).actionPerformed(e));
        // The previous and next buttons are moved from the tree panel into this header toolbar.
        toolBar.add(tree.getPrevButton());
        toolBar.add(tree.getNextButton());
                
        // handle resizing of tool bar components
        panel.addComponentListener(new ToolBarResizeListener(panel, toolBar, strut, editFiltersToolBar, editFiltersButton, modelLbl, filterToolBar));
        searchField.addSearchListener(new SearchListener(this));
        selectionHandler = new SelectionHandler(tree);
        tree.addSelectionHandler(selectionHandler);
        statusBinder = new TreeStatusBinder(tree.getTreeContainer().getTree());
        tree.addSelectionListener(statusBinder.getSelectionListener());
        
        // The tree model is created empty here. The binder, the selection handler and the sync
        // listener follow its later changes.
        FilteredTreeModel treeModel = new FilteredTreeModel(null);
        tree.setTreeModel(treeModel);
        treeModel.addTreeModelListener(statusBinder.getModelListener());
        treeModel.addTreeModelListener(selectionHandler.getModelListener());
        
        tree.addChangeListener(new ModelChangeListener(this));

        treeModel.addTreeModelListener(new TreeModelSyncListener(this));
    }


    /**
     * Fetches the root node of the tree model
     *
     * @return The model root, or null if there is no tree model
     */
    public DiffItem getModelRoot() {
       ModelTreeModel treeModel = tree.getModel();
       return treeModel ==  null ? null : treeModel.getRootItem();
    }
    
    public FilterMode getFilterMode() {
    	// This assumes a button in the group is selected, because getSelection returns null
    	// otherwise. The mode is read back from that button's action command.
    	return FilterMode.parse(filterGroup.getSelection().getActionCommand());
    }

    public void setFilterMode(FilterMode mode) {
    	// setSelected on a grouped button deselects the others but does not fire its action. Only
    	// the four button-backed modes select anything.
    	switch(mode) {
    	case ALL_CHANGES:
    		allButton.setSelected(true);
    		break;
    	case LEFT_CHANGES:
    		leftButton.setSelected(true);
    		break;
    	case RIGHT_CHANGES:
    		rightButton.setSelected(true);
    		break;
    	case WHOLE_MODEL:
    		wholeButton.setSelected(true);
    		break;
    	}
    }

	public JPanel getRoot() {
        return root;
    }

    /**
     * Runs the task on the Swing event thread, waiting for it to finish when
     * called from another thread.
     *
     * @param task The task to run on the Swing event thread
     *
     * @see EventTask
     */
    public void runOnEventThread(EventTask task) {
        // On the event thread the task runs directly, since invokeAndWait cannot be called from
        // that thread.
        Runnable runnable = new TaskRunnable(this, task);
        if(SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
               // Interruption or a task failure is only logged, so the caller carries on.
               SwingUtilities.invokeAndWait(runnable);
            } catch (Exception ex) {
                log.error("", ex);
            }
        }
    }

    /**
     * Adds a selection listener to the tree.
     * 
     * @see TreeSelectionListener
     */
    public void addSelectionListener(TreeSelectionListener listener) {
        tree.addSelectionListener(listener);
    }

    /**
     * Removes a selection listener from the tree.
     *
     * @param listener the listener
     */
    public void removeSelectionListener(TreeSelectionListener listener) {
        tree.removeSelectionListener(listener);
    }

    /**
    * Adds a selection filter to the tree.
    *
    * @param selectionFilter the selection filter
    */
   public void addModelListener(TreeSelectionFilter selectionFilter) {
      tree.addSelectionFilter(selectionFilter);
   }

    /**
     * Refreshes the node and removes it from the tree model. For a reviewed node,
     * its descendants are handled first.
     */
    public void removeNode(DiffItem node) {
        // The node is refreshed before it is removed.
        node.refresh();
        ModelTreeModel model = tree.getModel();
        if(model != null) {
        	ReviewInfo reviewState = node.getReview();
        	// Removing a reviewed node first prunes its unreviewed descendants.
        	if ((reviewState != null) && reviewState.isReviewed()) {
        		removeChildren(model, node);
        	}
        	model.deleteNode(node);
        } else {
            log.warn("Tree model not an SBSNodeTreeModel!");
        }
    }
    /**
     * Recursively removes the descendants that carry no review information,
     * descending only into children that are not reviewed.
     *
     * @param node The node
     */
    private void removeChildren(ModelTreeModel model, DiffItem node) {
        // Children with no review info are deleted. Reviewed children and their subtrees are kept.
        // Unreviewed children are descended into.
        for (DiffItem child : node.getChildren()) {
        	ReviewInfo review = child.getReview();
        	if(review == null) {
        		model.deleteNode(child);
        	}
            if (review == null || (review.isReviewed() == false)) {
                 // Recursively handle other children
            	removeChildren(model, child);
            }
        }
    }

    /**
     * Sets the interactive model to select the passed node
     *
     * @param node The node
     */
    public void selectNode(DiffItem node) {
        setSelectedNode(node, true);
    }
    
    /**
     * Sets the interactive model to select the passed node
     *
     * @param node The node
     * @param scroll whether the tree should request focus
     */
    public synchronized void setSelectedNode(DiffItem node, final boolean scroll) {
        // A null node clears the selection.
        selectNodes(node == null ? Collections.<DiffItem>emptySet() : Collections.singleton(node), scroll);
    }

    /**
     * Sets the interactive model to select all the nodes in the passed Collection.
     *
     * @param nodes A Collection of nodes to select
     */
    public void selectNodes(Collection nodes) {
        selectNodes(nodes, true);
    }

    /**
     * Sets the interactive model to select all the nodes in the passed Collection.
     *
     * @param nodes A Collection of nodes to select
     * @param scroll whether the tree should request focus
     */
    @SuppressWarnings("unchecked")
	public void selectNodes(Collection nodes, final boolean scroll) {
        // This requires a tree model to be set.
        List paths = tree.getModel().pathsFor(nodes);
        tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
        final JTree jTree = tree.getTreeContainer().getTree(); 
        // Scrolling happens only when something was selected, and it is deferred to the event
        // queue.
        if (paths.size()>0) scrollToPath(jTree.getLeadSelectionPath());
        // The flag controls only the focus request; scrolling does not depend on it.
        if (scroll) jTree.requestFocusInWindow();
    }

    /**
     * Returns a List of the currently selected nodes in the tree.
     *
     * @return The selected tree nodes
     *
     * @see javax.swing.tree.TreePath
     */
    public List<DiffItem> getSelectedNodes() {
    	// Never returns null. The list is empty when nothing is selected. Path ends that are not
    	// DiffItem nodes are skipped.
    	List<DiffItem> arrayList = new ArrayList<DiffItem>();

    	TreePath selectedPaths[] = tree.getSelectedPaths();

        if(selectedPaths != null) {
            for (TreePath selectedPath : selectedPaths) {
                // only DiffItem nodes are collected
                Object last = selectedPath.getLastPathComponent();
                if(last instanceof DiffItem){
                    arrayList.add((DiffItem)last);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the end path identified by the lead selection
     *
     * @return The tree node
     */
    public DiffItem getLeadSelectedNode() {
        // Returns null when there is no lead or its last component is not a DiffItem.
        TreePath lead = tree.getSelectionLeadPath();
        if (lead != null && lead.getLastPathComponent() instanceof DiffItem) {
            return (DiffItem) lead.getLastPathComponent();
        }
        return null;
    }

    /**
     * Re-applies the search filter while the tree shows busy. Returns false when there is no
     * model.
     */
    public synchronized boolean refreshModel() {
    	boolean viewRefreshed = false;
    	FilteredTreeModel fModel = (FilteredTreeModel)tree.getModel();
        BusyState.setBusy(tree, true);
        if (fModel != null) {
        	// Bracketing the filter change lets the selection handler treat it as one update.
        	selectionHandler.beginUpdate();
        	fModel.setFilter(searchFilter);
        	selectionHandler.endUpdate();
        	viewRefreshed = true;
        }
        BusyState.setBusy(tree, false);
        return viewRefreshed;
    }

    public void resetFilters() {
        searchField.setQuery(null);
        // doClick fires the whole-model action, unlike setSelected.
        wholeButton.doClick();
    }
    
    public FilteredTreeModel getTreeModel() {
    	return (FilteredTreeModel)tree.getModel();
    }

    public ModelTreePanel getTreeHolder() {
        return tree;
    }

    public DiffItem getCurrentNode() {
        // the last component of the lead path, or the model root when
        // nothing is selected
        TreePath path = tree.getTree().getLeadSelectionPath();
        // This assumes the lead component is a DiffItem.
        if (path != null) return (DiffItem)path.getLastPathComponent();
        return getModelRoot();
    }
    
    /**
     * Deferring lets events already queued, such as the selection update, run before the scroll.
     */
    private void scrollToPath(TreePath path) {
        // scroll once the pending events have been processed
        EventQueue.invokeLater(new ScrollToPathTask(this, path));
    }

    /**
     * The selected paths, or the path of the hidden root when nothing is selected.
     */
    private TreePath[] selectedOrRoot() {
        TreePath[] paths = tree.getSelectedPaths();
        return paths != null && paths.length > 0 ? paths : new TreePath[] { new TreePath(tree.getTree().getModel().getRoot()) };
    }

    /**
     * Shows the rows of a comparison result, filtered as set, with the top row expanded. A null
     * result empties the tree.
     */
    public void setRoot(DiffRoot root) {
        DiffItem item = root == null ? null : root.getModelItem();
        getTreeModel().setChildren(item == null ? Collections.emptyList() : Collections.singletonList(item));
        refreshModel();
        if (item != null) {
            tree.getTree().expandPath(new TreePath(new Object[] { getTreeModel(), item }));
        }
    }

    /**
     * Filters and redraws the rows again after the state of a row changed.
     */
    public void updateNode(DiffItem node) {
        refreshModel();
    }

    /**
     * @return the filter the tree shows its rows through
     */
    public FilterState getFilter() {
        return new FilterState(getTreeModel());
    }

    public ModelTreeView getFilterPanel() {
        return this;
    }

    /**
     * Enables or disables the filter mode buttons.
     */
    public void setActive(boolean active) {
        allButton.setEnabled(active);
        leftButton.setEnabled(active);
        rightButton.setEnabled(active);
    }
}
