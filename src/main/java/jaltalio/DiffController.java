/*
 * Main window for one comparison or review: it builds the header, toolbars, menu, model tree,
 * tabbed panels and status bar for a DiffSource, then keeps them in step with the current result.
 * The constructor checks whether the source is in diff mode or review mode, and that choice
 * decides which actions exist. In review mode the diff-only actions and buttons stay null, so code
 * that casts source to DiffSession or touches those fields must only run in diff mode.
 * Comparisons, merges, element display and reclassification run as tasks on their own threads
 * behind a progress dialog. Afterwards, setDiffResult or updateAfterMerge refreshes the tree,
 * panels, counts and action states. Undo and redo state is read from the workspace's shared undo
 * manager.
 */
package jaltalio;

import com.garravik.component.l10n.messages.CommonMessages;
import com.garravik.module.util.TimeUtilities;
import com.garravik.product.simmerge.Application;
import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.Edition;
import com.garravik.product.simmerge.ExitStatus;
import jaltalio.LicenseManager;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.l10n.messages.Messages;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffController extends JFrame {

	static final Logger log = LoggerFactory.getLogger(DiffController.class);
	
	/**
	 * Built in the field initializer with this, so it exists before the constructor body runs and
	 * before any panel or action is created.
	 */
	final DiffEventHandler eventHandler = new DiffEventHandler(this);
	
	final LegendHolder legendHolder = new LegendHolder(this);

	/**
	 * Compact or full header, picked by createHeader from the source mode and the compact option;
	 * refreshed after each diff in diff mode.
	 */
	private final HeaderPanel sourcePanel;
	private final JToolBar leftToolBar, rightToolBar;
	/**
	 * Diff-only buttons (refresh, report, peer review, the two sync buttons) are null in review
	 * mode; the navigation, merge and review buttons exist in both modes.
	 */
	private final JButton refreshButton, reportButton, peerReviewButton, prevDiffButton, nextDiffButton,
	prevConflictButton, nextConflictButton, viewDiffButton, syncSimulinkButton, syncStateflowButton, mergeButton, hierarchyMergeButton, undoButton, redoButton,
	legendButton,checkSingleButton, uncheckSingleButton, checkRecursiveButton, uncheckRecursiveButton;
	private final AbstractAction undoAction, redoAction, hierarchyAction, snapshotAction, checkSingleAction, uncheckSingleAction, checkRecursiveAction, uncheckRecursiveAction;
	
	/**
	 * Null in review mode; highlight and reclassify call it without a check and are reached only
	 * in diff mode.
	 */
	final HiliteChangesAction hiliteChangesAction;
	public final RefreshAction refreshAction;
	private final ReportAction reportAction;
	private PeerReviewAction peerReviewAction;
	private final ExportHilitedModelsAction exportAction;
	public final FiltersEditorAction filtersEditorAction;

	final ModelTreeView modelTreeView;
	final JSplitPane mainSplit, bottomSplit;
	final DiffSessionTab diffSession;
	final MergeActionLog mergeActionLog;
	final AncestorPanel ancestorPanel;
	final AuditingPanel auditingPanel;
	final InfoPanel infoPanel;
	final StatusBar statusBar;

	/**
	 * Null until the first setDiffResult; updateStatusBar and updateLayout read it without a
	 * check, so they must not run before a result is set. After that it is never null, even when
	 * the wrapped root is.
	 */
	private DiffResult diffResult;
	/**
	 * Created during field initialization from the undo manager current at that moment, and
	 * replaced by recompute, so merges applied before a recompute are no longer known to it.
	 */
	private MergeApplier applier = newApplier();

	DiffSource source;
	/**
	 * In review mode it is built without a session; the merge, highlight and display paths that
	 * call getSession are diff-only.
	 */
	ModelSource modelSource;

	private ModelRole modelRole;

	final DockPane tabs;

	public void setModelRole(ModelRole modelRole) {
		this.modelRole = modelRole;
	}
	
	public ModelRole getModelRole(){
		return this.modelRole;
	}
	
	public DiffSource getSource() {
		return this.source;
	}

	/**
	 * The order of steps matters: actions must exist before createMenuBar and createToolBar use
	 * them, the buttons before registerListeners attaches to them, and the panels and status bar
	 * before updateActions. The comparison itself is deferred to windowOpened. A source that is
	 * neither in diff mode nor in review mode makes the constructor throw IllegalSourceException.
	 */
	public DiffController(DiffSource source, final boolean skipIdenticalMessage) {
		this.tabs= new DockFactory(this, 1, 0);
		this.source = source;
		
		// In review mode the ModelSource is built without a DiffSession.
		if(this.source.isDiffMode()){
			DiffSession sourceNode = (DiffSession)this.source;
			this.modelSource = new ModelSource(sourceNode);
		}else{
			this.modelSource = new ModelSource(null);
		}
		
		SimMerge.attachToWindow(this);

		// Shown before any component exists; in diff mode this may open the file-extension dialog
		// unless skipIdenticalMessage is set.
		updateTitle(skipIdenticalMessage);
		setIconImages(IconLoader.getAppIcons());

		// don't let the window close on it's own
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setLayout(new BorderLayout());

		sourcePanel = createHeader(source);

		// create actions, and enable those that are independent from the current selection
		filtersEditorAction = FiltersEditorAction.INSTANCE;
		filtersEditorAction.setEnabled(true);

		// Review mode leaves every diff-only action and button null; createMenuBar, createToolBar,
		// registerListeners and updateActions all check the mode before touching them.
		if (this.source.isReviewMode()) {
			filtersEditorAction.disableModal();
			hiliteChangesAction = null;
			refreshAction = null;
			refreshButton = null;
			reportButton = null;
			reportAction = null;
			peerReviewButton = null;
			peerReviewAction = null;
			exportAction = null;
			syncSimulinkButton  = null;
			syncStateflowButton = null;
		}
		else if (this.source.isDiffMode()) {
			DiffController controller = this;
			DiffSession sourceNode = (DiffSession)this.source;
			// The actions share the same session, model source and highlight action, so toggling
			// highlighting affects refresh, report and export alike.
			hiliteChangesAction = new HiliteChangesAction(controller, sourceNode, this.modelSource);
			refreshAction = new RefreshAction(controller, sourceNode, this.modelSource, hiliteChangesAction, this);
			refreshButton = new JButton(refreshAction);
			reportAction = new ReportAction(controller, sourceNode, this.modelSource, hiliteChangesAction, refreshAction);
			reportButton = new JButton(reportAction);
			reportButton.setHideActionText(true);
			peerReviewAction = new PeerReviewAction(controller, sourceNode, this.modelSource, hiliteChangesAction, this);
			peerReviewButton = new JButton(peerReviewAction);
			peerReviewButton.setHideActionText(true);
			exportAction = new ExportHilitedModelsAction(controller, sourceNode, this.modelSource, this);

			syncSimulinkButton = new JButton(IconLoader.load("sync_simulink_24.png", "sync_simulink_dark_mode_24.png"));
			syncSimulinkButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnSyncSimulink));
			syncStateflowButton = new JButton(IconLoader.load("sync_stateflow_24.png", "sync_stateflow_dark_mode_24.png"));
			syncStateflowButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnSyncStateflow));
		}
		else {
			throw new IllegalSourceException();
		}
		// Undo and redo start disabled; updateUndo and updateRedo enable them from the undo
		// manager once listeners fire.
		undoAction = new UndoMergeAction(this, Formatter.format(CommonMessages.undo));
		undoAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK));
		undoAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_U);
		undoAction.putValue(AbstractAction.LARGE_ICON_KEY, IconLoader.load("undo_24.png", "undo_dark_mode_24.png"));
		undoAction.putValue(AbstractAction.SMALL_ICON, IconLoader.load("undo_16.png", "undo_dark_mode_16.png"));
		undoAction.putValue(AbstractAction.SHORT_DESCRIPTION, Formatter.format(Messages.tooltip_undo_merge_action));
		undoAction.setEnabled(false);
		redoAction = new RedoMergeAction(this, Formatter.format(CommonMessages.redo));
		redoAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK));
		redoAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_R);
		redoAction.putValue(AbstractAction.LARGE_ICON_KEY, IconLoader.load("redo_24.png", "redo_dark_mode_24.png"));
		redoAction.putValue(AbstractAction.SMALL_ICON, IconLoader.load("redo_16.png", "redo_dark_mode_16.png"));
		redoAction.putValue(AbstractAction.SHORT_DESCRIPTION, Formatter.format(Messages.tooltip_redo_merge_action));
		redoAction.setEnabled(false);

		// action buttons
		nextDiffButton = new JButton(IconLoader.load("next_change_24.png", "next_change_dark_mode_24.png"));
		nextDiffButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnNextDiff));
		nextDiffButton.setEnabled(false);
		prevDiffButton = new JButton(IconLoader.load("prev_change_24.png", "prev_change_dark_mode_24.png"));
		prevDiffButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnPrevDiff));
		prevDiffButton.setEnabled(false);
		nextConflictButton = new JButton(IconLoader.load("next_conflict_24.png", "next_conflict_dark_mode_24.png"));
		nextConflictButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnNextConflict));
		nextConflictButton.setEnabled(false);
		// The conflict, merge, hierarchy and undo/redo buttons are shown only when the
		// configuration's isEnabled flag is set, the same flag that decides the merge tabs below.
		nextConflictButton.setVisible(source.getConfig().isEnabled());
		prevConflictButton = new JButton(IconLoader.load("prev_conflict_24.png", "prev_conflict_dark_mode_24.png"));
		prevConflictButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnPrevConflict));
		prevConflictButton.setEnabled(false);
		prevConflictButton.setVisible(source.getConfig().isEnabled());
		
		viewDiffButton = new JButton(IconLoader.load("view_diff_24.png", "view_diff_dark_mode_24.png"));
		viewDiffButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnViewDiff));
		viewDiffButton.setEnabled(false);
		hierarchyAction = new HierarchyMergeAction(this, MergeTreeAction.menuTitle);
		hierarchyAction.putValue(AbstractAction.LARGE_ICON_KEY, MergeTreeAction.largeIcon);
		hierarchyAction.putValue(AbstractAction.SMALL_ICON, MergeTreeAction.smallIcon);
		hierarchyAction.setEnabled(false);
		// The snapshot label comes from SnapshotState.resolve() and is reset to it on each
		// updateMergeActions call.
		snapshotAction = new SnapshotTreeAction(this,
				SnapshotState.resolve());
		String tooltip = Formatter.format(Messages.snapshot_action_tooltip);
		// Without an edition that includes snapshots, the tooltip also names the two editions that
		// would allow the action.
		if(!isEditionLicensed()){
			tooltip = tooltip + " " + Formatter.format(Messages.requires_editions_2_sentence, Edition.TEAM.getDisplayName(),  Edition.REVIEW.getDisplayName());
			}
		snapshotAction.putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
		snapshotAction.setEnabled(false);
		hierarchyMergeButton = new JButton(hierarchyAction);
		// Clearing the text keeps only the icon from the action on the toolbar, while the menu
		// items built from the same action keep their title.
		hierarchyMergeButton.setText(null);
		hierarchyMergeButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnHierarchyMerge));
		hierarchyMergeButton.setVisible(source.getConfig().isEnabled());

		mergeButton = new JButton(IconLoader.load("merge_elem_24.png", "merge_elem_dark_mode_24.png"));
		mergeButton.setToolTipText(Formatter.format(Messages.tooltip_document_btnMerge));
		mergeButton.setEnabled(false);
		mergeButton.setVisible(source.getConfig().isEnabled());
		checkSingleAction = new CheckSingleAction(this, SetReviewedAction.checkSingleText);
		checkSingleAction.putValue(AbstractAction.LARGE_ICON_KEY, SetReviewedAction.reviewIcon24);
		checkSingleAction.putValue(AbstractAction.SMALL_ICON, SetReviewedAction.reviewIcon16);
		checkSingleAction.setEnabled(false);
		uncheckSingleAction = new UncheckSingleAction(this, SetReviewedAction.uncheckSingleText);
		uncheckSingleAction.putValue(AbstractAction.LARGE_ICON_KEY, SetReviewedAction.unreviewIcon24);
		uncheckSingleAction.putValue(AbstractAction.SMALL_ICON, SetReviewedAction.unreviewIcon16);
		uncheckSingleAction.setEnabled(false);
		checkRecursiveAction = new CheckRecursiveAction(this, SetReviewedAction.checkRecursiveText);
		checkRecursiveAction.putValue(AbstractAction.LARGE_ICON_KEY, SetReviewedAction.reviewHierarchyIcon24);
		checkRecursiveAction.putValue(AbstractAction.SMALL_ICON, SetReviewedAction.reviewHierarchyIcon16);
		checkRecursiveAction.setEnabled(false);
		uncheckRecursiveAction = new UncheckRecursiveAction(this, SetReviewedAction.uncheckRecursiveText);
		uncheckRecursiveAction.putValue(AbstractAction.LARGE_ICON_KEY, SetReviewedAction.unreviewHierarchyIcon24);
		uncheckRecursiveAction.putValue(AbstractAction.SMALL_ICON, SetReviewedAction.unreviewHierarchyIcon16);
		uncheckRecursiveAction.setEnabled(false);
		
		checkSingleButton = new JButton(checkSingleAction);
		checkSingleButton.setText(null);
		checkSingleButton.setToolTipText(Formatter.format(Messages.menu_check_single_reviewed_tooltip));
		uncheckSingleButton = new JButton(uncheckSingleAction);
		uncheckSingleButton.setText(null);
		uncheckSingleButton.setToolTipText(Formatter.format(Messages.menu_uncheck_single_reviewed_tooltip));
		checkRecursiveButton = new JButton(checkRecursiveAction);
		checkRecursiveButton.setText(null);
		checkRecursiveButton.setToolTipText(Formatter.format(Messages.menu_check_recursive_reviewed_tooltip));
		uncheckRecursiveButton = new JButton(uncheckRecursiveAction);
		uncheckRecursiveButton.setText(null);
		uncheckRecursiveButton.setToolTipText(Formatter.format(Messages.menu_uncheck_recursive_reviewed_tooltip));

		createMenuBar();

		// undoButton & redoButton
		undoButton = new JButton(undoAction);
		undoButton.setVisible(source.getConfig().isEnabled());
		undoButton.setHideActionText(true);
		redoButton = new JButton(redoAction);
		redoButton.setVisible(source.getConfig().isEnabled());
		redoButton.setHideActionText(true);

		// The legend button reuses the legend's own action under a new title and icon, so enabling
		// or running it follows the legend held by legendHolder.
		legendButton = new JButton(new DelegatingAction(legendHolder.legend, Formatter.format(Messages.title_legend), IconLoader.load("ma_info_16.png", "ma_info_dark_mode_16.png")));
		legendButton.setToolTipText(Formatter.format(Messages.tooltip_legend));

		leftToolBar = createToolBar();
		rightToolBar = new JToolBar();
		rightToolBar.setFloatable(false);
		rightToolBar.add(legendButton);

		// The header spans the top, with the main toolbar on the left and the legend toolbar on
		// the right, all placed above the split panes.
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new BorderLayout());
		tempPanel.add(sourcePanel, BorderLayout.NORTH);
		tempPanel.add(leftToolBar, BorderLayout.WEST);
		tempPanel.add(rightToolBar, BorderLayout.EAST);
		getContentPane().add(tempPanel, BorderLayout.NORTH);

		// main panels
		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		getContentPane().add(mainSplit, BorderLayout.CENTER);
		// Weight 1 gives all extra height to the tree on top when the window grows, keeping the
		// lower panels at their size.
		mainSplit.setResizeWeight(1);

		// create model tree view
		modelTreeView = new ModelTreeView(this);
		mainSplit.add(modelTreeView.getRoot());

		// create Tabs
		diffSession = new DiffSessionTab(this);
		ancestorPanel = new AncestorPanel(this);
		mergeActionLog = new MergeActionLog(this);
		auditingPanel = new AuditingPanel(this);
		// Tabs are registered here; the preference checks below then call addTab to show those the
		// user had open, and a preference can show only a tab registered above.
		tabs.getTabs().addTab(diffSession);
		if (source.getConfig().isEnabled()) {
			tabs.getTabs().addTab(ancestorPanel);
			tabs.getTabs().addTab(mergeActionLog);
		}
		
		if (AuditStatus.isEnabled()) {
			tabs.getTabs().addTab(auditingPanel);
		}

		// get table selection stored in AppPreferences to show the default hidden tables
		AppPreferences prefs = AppPreferences.get();
		if(prefs.showDiffSessionTab.getValue()){
			    addTab(diffSession);
		}
		if(prefs.showAncestorTab.getValue()){
			addTab(ancestorPanel);
		}
		if(prefs.showMergeLogTab.getValue()){
			addTab(mergeActionLog);
		}
		if(prefs.showAuditingTab.getValue()){
			addTab(auditingPanel);
		}
				
		// tabs and info panel
		bottomSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		bottomSplit.add(tabs);
		infoPanel = new InfoPanel(source.getConfig());
		infoPanel.addListener(new InfoPanelListener(this));
		bottomSplit.add(infoPanel);

		infoPanel.setMinimumSize(new Dimension(140, 100));
		// Weight 1 gives extra width to the tabs and keeps the info panel near its 140-pixel
		// minimum.
		bottomSplit.setResizeWeight(1);

		// three quarters of the screen width by default
		Rectangle screenBounds = getScreenBounds();
		setBounds(screenBounds);
		// For example, a 1600-pixel wide screen places the divider at 1200, leaving 400 pixels for
		// the info panel.
		bottomSplit.setDividerLocation((int) (0.75 * screenBounds.width));
		// The tree gets 60% of the screen height; a screen 1000 pixels high leaves the lower split
		// about the 200 pixels the info panel asks for.
		mainSplit.setDividerLocation((int) (0.6 * screenBounds.height));

		mainSplit.add(bottomSplit);

		// status bar
		statusBar = new StatusBar(source.getConfig(), this.source.isReviewMode());
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		// set initial state
		updateActions();

		registerListeners();

		// The model-open listener is registered in both modes and is kept by the global registry
		// beyond this window.
		ModelListenerRegistry.get().addListener(new ModelOpenListener(this,source));
		
		if(this.source.isReviewMode()){
			ReviewModel reviewSource = (ReviewModel)this.source;
			// Review mode starts its background review task here instead of running a comparison.
			initReviewSession(this, reviewSource);
		} else {
			// Only diff mode wires the undo manager to this window, so undo and redo tooltips stay
			// at their defaults in review mode.
			setUndoRedoListeners();
			// The comparison runs on the event thread once the window is shown; the caller builds and
			// shows the window on its own thread, whose layout must not race the comparison.
			addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowOpened(java.awt.event.WindowEvent e) {
					DiffSession session = (DiffSession) source;
					// A three-way merge brings over the changes only the right model made once the
					// models are compared; the conflicts are left to the user.
					if (runDiff(session) && session.getConfig().isEnabled() && session.getConfig().hasBase()
							&& automerge(session.getResults()).isEmpty()) {
						ErrorDialogs.showInfo(Formatter.format(MessageKey.automerge_no_merge_actions_dlg_msg),
								Formatter.format(MessageKey.automerge_no_merge_actions_dlg_title));
					}
				}
			});
		}
	}

	/**
	 * The edit menu always gets undo and redo; the report, peer review, export and highlight items
	 * are added only in diff mode, because those actions are null in review mode.
	 */
	private void createMenuBar() {
		MenuBarBuilder menuBar = new MenuBarBuilder();
		setJMenuBar(menuBar);
		menuBar.setController(this);
		menuBar.addEditItem(undoAction, 0);
		menuBar.addEditItem(redoAction, 1);
		if (this.source.isDiffMode()) {
			menuBar.addMenu(2);
			menuBar.addItem(reportAction, 2);
			menuBar.addItem(peerReviewAction, 3);
			menuBar.addItem(exportAction, 4);
			menuBar.addHiliteItem(hiliteChangesAction);
		}
	}

	/**
	 * Review mode adds only the navigation buttons; diff mode adds refresh, report and peer review
	 * first and the sync buttons after navigation. The view, merge and review buttons follow in
	 * both modes, with the merge group only when merging is enabled.
	 */
	private JToolBar  createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		if (source.isReviewMode()) {
			toolBar.add(nextDiffButton);
			toolBar.add(prevDiffButton);
			toolBar.add(nextConflictButton);
			toolBar.add(prevConflictButton);
		} else if (source.isDiffMode()) {
			toolBar.add(refreshButton);
			toolBar.add(reportButton);
			toolBar.add(peerReviewButton);
			toolBar.addSeparator();
			toolBar.add(nextDiffButton);
			toolBar.add(prevDiffButton);
			toolBar.add(nextConflictButton);
			toolBar.add(prevConflictButton);
			toolBar.add(syncSimulinkButton);
			toolBar.add(syncStateflowButton);
		} else {
			throw new IllegalSourceException();
		}

		toolBar.add(viewDiffButton);
		if (source.getConfig().isEnabled()) {
			toolBar.addSeparator();
			toolBar.add(hierarchyMergeButton);
			toolBar.add(mergeButton);
			
			toolBar.add(undoButton);
			toolBar.add(redoButton);
		}
		toolBar.addSeparator();
		toolBar.add(checkSingleButton);
		toolBar.add(uncheckSingleButton);
		toolBar.add(checkRecursiveButton);
		toolBar.add(uncheckRecursiveButton);
		
		return toolBar;
	}

	/**
	 * In review mode the title starts with the target file name. In diff mode the title is the
	 * plain application title, and the extension check may show a dialog first.
	 */
	private void updateTitle(boolean skipIdenticalMessage) {
		if (source.isReviewMode()) {
			ReviewModel reviewSource = (ReviewModel) source;
			setTitle(reviewSource.getModelFiles().getTarget().getName() + " - " + Application.getTitle());
		} else if (source.isDiffMode()) {
			if(!skipIdenticalMessage){
				DiffSession sourceNode = (DiffSession) source;
				// The extension is taken from the last dot. For example, "a.slx", "b.slx" and
				// "base.mdl" give ".slx", ".slx" and ".mdl", so the two comparisons disagree and
				// the information dialog is shown.
				String targetExtension = sourceNode.getTargetPath().substring(sourceNode.getTargetPath().lastIndexOf('.'));
				String contributorExtension = sourceNode.getContributorPath().substring(sourceNode.getContributorPath().lastIndexOf('.'));
				String baseExtension = sourceNode.getBasePath().substring(sourceNode.getBasePath().lastIndexOf('.'));
				if(!baseExtension.equals(contributorExtension) || !contributorExtension.equals(targetExtension)){
					JOptionPane.showMessageDialog(this, Formatter.format(Messages.mdl_slx_warning_dlg_message), Formatter.format(Messages.mdl_slx_warning_dlg_title), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			setTitle(Application.getTitle());
		} else {
			throw new IllegalSourceException();
		}
	}   

	/**
	 * Any review tasks still pending in the shared runner are cancelled first, so a new window
	 * does not receive results meant for an earlier one. When the container path is null or blank
	 * nothing is submitted and no listener is added.
	 */
	private static void initReviewSession(final DiffController controller, final ReviewModel source) {

			ReviewTaskRunner.get().cancelAll();
			String cliContainerPath = source.getModelFiles().getContainerPath();
			if (cliContainerPath != null && !cliContainerPath.isBlank()) {
				ReviewTask reviewTask = new ReviewTask(cliContainerPath);
				ReviewTaskRunner.get().submit(reviewTask);
				ReviewTaskRunner.get().addListener(new ModelListener(controller, source));
			}
	
	}

	/**
	 * Provides the bounds of the screen taking into account both location and size.
	 */
	Rectangle getScreenBounds() {
		// The bounds come from the stored preferences for the screen this frame is on, and are
		// used both for the frame and for the initial divider positions.
		ScreenInfo screenInfo = new ScreenInfo(getGraphicsConfiguration());
		return AppPreferences.get().getScreenBounds(screenInfo);
	}

	/**
	 * The compact option picks the smaller panel variant for either mode; only the diff-mode
	 * panels receive the session.
	 */
	private HeaderPanel createHeader(DiffSource source) {
		boolean compact = source.getOptions().isCompact();
		if (this.source.isDiffMode()) {
			DiffSession sourceNode = (DiffSession) source;
			if (compact) {
				return new SourceModelPanel(this, sourceNode);
			} else {
				return new SourceModelPanelFull(this, sourceNode);
			}
		} else if(this.source.isReviewMode()) {
			if (compact) {
				return new SimpleModelPanel(this);
			} else {
				return new SimpleModelPanelFull(this);
			}
		} else {
			throw new IllegalSourceException();
		}
	}

	/**
	 * The tree gets two selection listeners, one for node selection and one that reacts to filter
	 * changes. The sync buttons are wired only in diff mode because they are null in review mode.
	 * The window listener added last handles closing, since the default close operation does
	 * nothing.
	 */
	private void registerListeners() {
		Notifier.get().addListener(new ModelChangeListener(this));

		NodeSelectionListener nodeSelectionListener = new NodeSelectionListener(this);
		modelTreeView.addSelectionListener(nodeSelectionListener);

		FilterChangeListener changeListener=new FilterChangeListener(this);
		modelTreeView.addSelectionListener(changeListener);

		nextDiffButton.addActionListener(new NextDiffListener(this, modelTreeView));
		prevDiffButton.addActionListener(new PrevDiffListener(this, modelTreeView));
		nextConflictButton.addActionListener(new NextConflictListener(this, modelTreeView));
		prevConflictButton.addActionListener(new PrevConflictListener(this, modelTreeView));

		viewDiffButton.addActionListener(new ViewDiffListener(this));
		if(this.source.isDiffMode()){
			syncSimulinkButton.addActionListener(new SyncSimulinkListener(this));
			syncStateflowButton.addActionListener(new SyncStateflowListener(this));
		}
		mergeButton.addActionListener(new MergeListener(this));

		addWindowListener(new WindowCloseListener(this));
	}

	/**
	 * Shows the duration of the session's last job as formatted text with a comparison-time label.
	 */
	public void updateTimeInfo(DiffSession sourceNode) {
		statusBar.setTimeText(TimeUtilities.formatDuration(sourceNode.getJob().getDuration()));
		statusBar.setLabel(Formatter.format(Messages.comparison_time));
	}

	/**
	 * Uses diffResult, so it must follow setDiffResult. A null root shows a not-available count;
	 * otherwise the total is shown, and the tooltip splits it into added, removed and modified
	 * counts.
	 */
	public void updateStatusBar() {
		DiffRoot results = diffResult.getRoot();
		if (results == null) {
			statusBar.setDifferencesText(Formatter.format(Messages.msg_status_bar_differences, Formatter.format(CommonMessages.not_available)));
			statusBar.setTooltip(Formatter.format(Messages.tooltip_status_bar_differences_unavailable));
		}
		else {
			DiffCounts counts = results.getCounts();
			statusBar.setDifferencesText(Formatter.format(Messages.msg_status_bar_differences, counts.getTotal()));
			statusBar.setTooltip(Formatter.format(Messages.tooltip_status_bar_differences,
					counts.getAdded(), counts.getRemoved(), counts.getModified()));
		}
	}

	public void setTimeText(String text) {
		statusBar.setTimeText(text);
	}

	public void setDifferencesText(String text) {
		statusBar.setDifferencesText(text);
	}

	/**
	 * Undo and redo failures show their own title and history-lost message with the exception's
	 * details. Any other exception gets a generic title built from its class name and no details;
	 * it is logged twice, once with that title and once with the stack trace.
	 */
	protected void showUndoRedoError(Exception ex) {
		String msg;
		String title;
		String info = null;
		if (ex instanceof UndoException) {
			title = Formatter.format(Messages.dlg_title_cannot_undo);
			msg = Formatter.format(Messages.dlg_msg_undo_history_lost);
			info = ((UndoException) ex).getDetails();
		} else if (ex instanceof RedoException) {
			title = Formatter.format(Messages.dlg_title_cannot_redo);
			msg = Formatter.format(Messages.dlg_msg_redo_history_lost);
			info = ((RedoException) ex).getDetails();
		} else {
			title = "Unexpected exception: " + ex.getClass().getSimpleName();
			msg = Formatter.format(Messages.msg_unexpected_error);
			log.error(title);
		}
		log.error("Could not undo/redo.\nMessage: " + msg + "\nDetails: " + info, ex);
		ErrorDialogs.showError(msg, title, info);
	}

	/**
	 * Distance in pixels from the divider to the bottom of the main split. A split 800 high with
	 * the divider at 480 gives 320, and setDividerOffset(320) on a 900-high split puts the divider
	 * at 580, keeping the lower panels the same height.
	 */
	public int getDividerOffset() {
		return mainSplit.getSize().height - mainSplit.getDividerLocation();
	}

	public void setDividerOffset(int offset) {
		mainSplit.setDividerLocation(mainSplit.getSize().height - offset);
	}

	/**
	 * Sets a new diff result and updates the tree, views, counts and actions.
	 * @param root
	 */
	public void setDiffResult(DiffRoot root) {
		// A new wrapper is made even for a null root, so diffResult itself stays non-null for
		// updateLayout and updateStatusBar. The views are updated before updateLayout, which reads
		// the new counts.
		diffResult=new DiffResult(root);
		modelTreeView.setRoot(root == null ? null : root);
		updateDiffViews();
		updateLayout();
		updateActions();

		// A null root reports zero to the ancestor panel.
		int count = root == null ? 0 : root.getCount();

		ancestorPanel.setCount(count);
	}

	/**
	 * Called once per diff-mode window; calling it again would register a second pair of listeners
	 * on the shared undo manager.
	 */
	public void setUndoRedoListeners() {
		MergeUndoManager undoRedo = Workspace.get().getUndoManager();
		undoRedo.addListener(new UndoMergeListener(this));
		undoRedo.addListener(new RedoListener(this));
	}

	/**
	 * Highlights one item and every item chained after it, going through highlight, so it does
	 * nothing when highlighting is off.
	 */
	public void addItem(DiffItem item) {
		
		final LinkedList<DiffItem> queue = new LinkedList<DiffItem>();
		queue.add(item);
		highlight(queue);
	}


	/**
	 * Highlights the given items, and every item chained after each of them through getNext, in
	 * both the target and the contributor model. Diff mode only: source is cast to DiffSession
	 * before any check, and hiliteChangesAction is null in review mode. Does nothing when
	 * highlighting is off or the model store cannot be obtained.
	 */
	public void highlight(final List<DiffItem> items) {
		DiffSession sourceNode = (DiffSession) source;

		if (!hiliteChangesAction.isSelected()) {
			return;
		}
		
		ModelStore store;
		try {
			store = ModelFiles.getStore(modelSource.getSession());
		}
		catch (ModelException ex) {
			log.error("Unable to update element highlightings.", ex);
			return;
		}
		
		Highlighter targetHighlighter = new Highlighter(
				ProgressMonitor.NO_OP, sourceNode, ModelRole.Target,
				store, false);
		Highlighter contributorHighlighter = new Highlighter(
				ProgressMonitor.NO_OP, sourceNode, ModelRole.Contributor,
				store, false);
		
		// The method works on a copy, so the caller's list is left untouched while items are moved
		// to the back.
		LinkedList<DiffItem> queueForMatching = new LinkedList<DiffItem>(items);
		
		// an item is highlighted only once no related item is left in the queue
		while (!queueForMatching.isEmpty()) {
			DiffItem current = queueForMatching.remove();
			
			if (hasNoRelated(current,queueForMatching)) { //no related item left
				highlightChain(current, targetHighlighter, contributorHighlighter);
			} else { //check back later...
				queueForMatching.add(current);
			}
			
		}
	}


	/**
	 * Walks getNext from the given item until it returns null, applying both the target and
	 * contributor highlighter to each item on the chain.
	 */
	private void highlightChain(DiffItem current, Highlighter targetHighlighter, Highlighter contributorHighlighter) {
		DiffItem temps = current;
		while(temps != null){
			highlightItem(temps, targetHighlighter);
			highlightItem(temps, contributorHighlighter);
			temps = temps.getNext();
		}
	}


	/**
	 * Returns true for an empty queue; the first related item found stops the scan.
	 */
	private boolean hasNoRelated(DiffItem current, LinkedList<DiffItem> queue1) {
		for (DiffItem related: queue1) {
			if(MatchRule.isRelated(current, related)) {
				return false;//rescheduling
			}
		}
		
		return true;
	}

	/**
	 * A delete-from-target operation logs highlight problems at info level; any other item logs
	 * them at error level. The same highlighter is reused for every item, so it is reset after
	 * problems are logged, before the next item is highlighted.
	 */
	private void highlightItem(DiffItem item, Highlighter highlighter) {
		highlighter.highlight(item, true);
		if (highlighter.hasErrors() || highlighter.hasWarnings()) {
			MergeOperation mo = item.getMergeOperation();
			if (mo != null && mo.getType() == OperationType.DELETE_FROM_TARGET) {
				log.info("Error/s found while highlighting: " + highlighter.getErrorCount());
				log.info("Warning/s found while highlighting: " + highlighter.getWarningCount());
			}
			else {
				log.error("Error/s found while highlighting: " + highlighter.getErrorCount());
				log.error("Warning/s found while highlighting: " + highlighter.getWarningCount());
			}
			highlighter.reset();
		}
	}

	/**
	 * Does nothing before the first result is set; otherwise it rebinds the status bar to the
	 * current result and rewrites the difference counts.
	 */
	final void updateDiffViews() {
		if (diffResult != null) {
			diffResult.update();
			statusBar.bind(diffResult);
			statusBar.refresh();
			updateStatusBar();
		}
	}

	public DiffResult getDiffResult() {
		return diffResult;
	}

	/**
	 * Filters and redraws the rows of the tree and brings the actions up to date, after review
	 * marks changed.
	 */
	public void refresh() {
		// The tree model is refreshed first, so the selection-based updates in refreshAll read the
		// current rows.
		modelTreeView.refreshModel();
		refreshAll();
		refreshAuditingIfVisible();
	}

	/**
	 * updateLayout here reads diffResult, so refreshAll must not run before a result is set.
	 */
	protected void refreshAll() {
		updateSelectionActions();
		updateLayout();
		updateSnapshotActions();
		updateMergeActions();
		updateHierarchyActions();
	}

	/**
	 * View-diff is enabled only for exactly one selected row that can be displayed; an empty or
	 * multiple selection disables it.
	 */
	private void updateSelectionActions() {
		List<DiffItem> nodes = modelTreeView.getSelectedNodes();

		boolean enabled = false;
		
		if(nodes.size() == 1 && MatchRule.isDisplayable(nodes.get(0))) {
			enabled = true;
		}
		
		viewDiffButton.setEnabled(enabled);
	}

	/**
	 * The hierarchy merge is enabled when any selected row has changes. The snapshot action is
	 * reset to disabled with its default label, then re-enabled only for a single changed row of a
	 * licensed edition. Groups and signal elements always allow it. Blocks allow it when their
	 * port is connected. Other elements allow it when the renderer can draw them. The alternate
	 * label is set when a block is found disabled, or for other elements whenever the renderer can
	 * draw them.
	 */
	private void updateMergeActions() {
		List<DiffItem> selectedItems = modelTreeView.getSelectedNodes();
		boolean mergeable = false;
		for(DiffItem di : selectedItems) {
			if(di.hasChanges()) {
				mergeable = true;
				break;
			}
		}	
		hierarchyAction.setEnabled(mergeable);
		if (isEditionLicensed()) {
			snapshotAction.setEnabled(false);
			snapshotAction.putValue(AbstractAction.NAME, SnapshotState.resolve());
			if(mergeable && selectedItems.size() == 1) {
				
				ModelElement sv = selectedItems.get(0).getComparison().getElement();
				
				boolean simulinkOrDisabled = false; 
				boolean disabled = false;
				if(sv instanceof Group){
					simulinkOrDisabled = true;
				}else if(sv.getType().equals("Block")){
					simulinkOrDisabled = DiffUtil.isPortConnected((Port) sv);
					disabled = Lookup.isDisabled((Port) sv);
				}else if(sv instanceof SignalElement){
					simulinkOrDisabled = true;
				}else{
					simulinkOrDisabled = StateflowRenderer.canRender(sv);
					disabled = simulinkOrDisabled;
				}
				snapshotAction.setEnabled(simulinkOrDisabled);
				if(disabled)
					snapshotAction.putValue(AbstractAction.NAME, SnapshotState.label());
			}
		}
	}
	/**
	 * Despite its name, this only enables the merge button, and only when at least one selected
	 * row passes MatchRule.isMergeable.
	 */
	private void updateSnapshotActions() {
		List<DiffItem> selectedItemsMergeable = filterMergeable(modelTreeView.getSelectedNodes());
		mergeButton.setEnabled( selectedItemsMergeable.size() > 0);
	}
	
	/**
	 * Both flags stay false unless auditing is enabled. Single check and uncheck need one
	 * reviewable row. Recursive check and uncheck also need one changed row, which may be a
	 * different row. For example, a selection of a changed non-reviewable row and an unchanged
	 * reviewable row enables all four actions.
	 */
	private void updateHierarchyActions() {
		List<DiffItem> items = modelTreeView.getSelectedNodes();
		boolean auditable = false;
		boolean reviewable = false;
		if(AuditStatus.isEnabled()) {
			boolean changed = false;
			boolean selectable = false;
			for (DiffItem di : items) {
				changed |= di.hasChanges();
				selectable |= AuditStatus.isReviewable(di);
				if(changed && selectable) {
					break;
				}
			}
			
			auditable = selectable;
			reviewable = selectable && changed;
		}
		
		checkSingleAction.setEnabled(auditable);
		uncheckSingleAction.setEnabled(auditable);
		
		uncheckRecursiveAction.setEnabled(reviewable);
		checkRecursiveAction.setEnabled(reviewable);
	}

	public void updateState() {
		updateUndo();
		updateRedo();
	}

	/**
	 * When undo is possible, the tooltip names the step that would be undone; otherwise it falls
	 * back to the default text. The same pattern holds for redo.
	 */
	public void updateUndo() {
		MergeUndoManager undoRedo = Workspace.get().getUndoManager();
		undoAction.setEnabled(undoRedo.canUndo());
		String description = undoRedo.canUndo() ? undoRedo.getUndoPresentationName() : Formatter.format(Messages.tooltip_undo_merge_action);
		undoAction.putValue(AbstractAction.SHORT_DESCRIPTION, description);
	}

	public void updateRedo() {
		MergeUndoManager undoRedo = Workspace.get().getUndoManager();
		redoAction.setEnabled(undoRedo.canRedo());
		String description = undoRedo.canRedo() ? undoRedo.getRedoPresentationName() : Formatter.format(Messages.tooltip_redo_merge_action);
		redoAction.putValue(AbstractAction.SHORT_DESCRIPTION, description);
	}



	/**
	 * Navigation buttons need a lead selection and something left to visit. For example, a total
	 * of 10 with 2 ignored and 3 hidden leaves 5, so the filter panel is active. The diff buttons
	 * use the diff count, and the conflict buttons use the conflict counts with their own ignored
	 * and hidden figures.
	 */
	private void updateLayout() {
		boolean selected = modelTreeView.getLeadSelectedNode() != null;

		boolean hasMoreDiff = diffResult.getTotalCount() - (diffResult.getIgnoredCount() + diffResult.getHiddenCount()) > 0;
		boolean hasMoreConflict = diffResult.getDiffCount() - (diffResult.getIgnoredCount() + diffResult.getHiddenCount()) > 0;
		boolean hasPrevConflict = diffResult.getConflictCount() - (diffResult.getIgnoredConflictCount() + diffResult.getHiddenConflictCount()) > 0;
		prevDiffButton.setEnabled(selected && hasMoreConflict);
		nextDiffButton.setEnabled(selected && hasMoreConflict);
		prevConflictButton.setEnabled(selected && hasPrevConflict);
		nextConflictButton.setEnabled(selected && hasPrevConflict);

		modelTreeView.getFilterPanel().setActive(selected && hasMoreDiff);
	}

	/**
	 * Report and export need an editable source and an edition with auditing; peer review needs an
	 * editable source and the action's own permission. In review mode nothing changes here,
	 * because those actions are null.
	 */
	private void updateActions() {
		if (source.isDiffMode()) {
			boolean auditingEnabled = isAuditingEnabled();
			boolean isEnabled = source.isEditable() && auditingEnabled;
			reportAction.setEnabled(isEnabled);
			exportAction.setEnabled(isEnabled);
			peerReviewAction.setEnabled(source.isEditable() && peerReviewAction.isReviewAllowed());
		}
	}

	private boolean isAuditingEnabled() {
		return Edition.includesAuditing(LicenseManager.getInstance().getEdition());
	}
	private boolean isEditionLicensed(){
		return Edition.includesSnapshots(LicenseManager.getInstance().getEdition());
	}

	/**
	 * The checks run in order and stop at the first refusal: the auditing panel must allow
	 * closing, then the user must confirm saving audit data. In diff mode the target file is
	 * synced even when the sync question returns false; a failed sync is only logged and does not
	 * block the exit. The answer to the sync question decides the result.
	 */
	private boolean confirmExit() {
		log.info("Checking Auditing data before SimDiff exit");
		if (!auditingPanel.canClose()) {
			return false;
		}
		boolean proceedToCompare = AuditStatus.confirmSave(this);
		if (!proceedToCompare) {
			return false;
		}
		if (source.isDiffMode()) {
			DiffSession sourceNode = (DiffSession) source;
			log.info("SimDiff exiting...");
			boolean doProgramExit = ModelFiles.confirmSync(this);
			try {
				
				sourceNode.syncTargetFile();
			} catch (IOException e) {
				log.error("Unable to sync target model file", e);
			}
			return doProgramExit;
		}
		return true;
	}

	/**
	 * A null factory is passed through to the task unchanged, as the window's applier does.
	 */
	public List<DiffItem> mergeAll(final List<DiffItem> diffNodes, MergeActionFactory factory) {
		MultiMergeTask task = new MultiMergeTask(
				modelSource.getSession(),
				diffNodes,
				this,
				mergeActionLog,
				factory
				);

		return runTask(task, Messages.title_merge_progress,
				Messages.msg_dlg_multimerge_complete_with_warnings,
				Messages.msg_dlg_multimerge_complete_with_errors,
				"Exception while performing multiple merges");
	}
	
	/**
	 * The task runs on its own thread while the progress dialog is shown, and its result is read
	 * once setVisible returns. The result then drives updateAfterMerge before it goes back to the
	 * caller, so every merge entry point refreshes the window the same way.
	 */
	private List<DiffItem> runTask(BatchTask task,  MessageKey pTitle, MessageKey pWarningMsg, MessageKey pErrorMsg, String pDefaultErrorMsg) {
		Thread thread = new Thread(task);
		ProgressDialog busyState = new ProgressDialog(this, Formatter.format(pTitle), true);
		busyState.setRunnable(task);
		BusyStates.register(busyState);
		busyState.setErrorHandler(new MergeProgressListener(this, busyState, "Merge", task, pWarningMsg, pErrorMsg));
		busyState.getControls().setIndeterminate(true);
		busyState.getControls().setShowDetails(true);
		thread.start();
		busyState.setVisible(true);
		List<DiffItem> result = task.getResult();

		updateAfterMerge(result);
		return result;
	}

	/**
	 * A null list only repaints the tree and skips highlighting. Otherwise each returned row is
	 * updated in the tree and the rows are highlighted. The panels and the counts are refreshed in
	 * both cases.
	 */
	public void updateAfterMerge(List<DiffItem> results) {
		if (results == null) {
			getModelTreeView().getRoot().repaint();
		} else {
			for (DiffItem diffNode : results) {
				modelTreeView.updateNode(diffNode);
			}
			highlight(results);
		}
		diffSession.refresh();
		ancestorPanel.refresh();
		auditingPanel.refresh();
		infoPanel.refresh();

		updateDiffViews();
		updateSnapshotActions();
		updateLayout();
	}

	/**
	 * A row without a merge operation, or whose operation has already left the not-executed state,
	 * shows a dialog and returns an empty list without starting a task.
	 */
	public List<DiffItem> merge(DiffItem diffNode) {

		MergeOperation mo = diffNode.getMergeOperation();
		if (mo == null) {
			ErrorDialogs.showError(Formatter.format(Messages.msg_dlg_unable_to_merge), Formatter.format(Messages.title_dlg_unable_to_merge));
			return Collections.emptyList();
		}

		if (mo.getStatus().getState() != ExecutionState.NONEXECUTED) {
			ErrorDialogs.showInfo(Formatter.format(Messages.msg_dlg_already_merged), Formatter.format(Messages.title_dlg_already_merged));
			return Collections.emptyList();
		}

		MergeTask task = new MergeTask(
				modelSource.getSession(),
				diffNode,
				this,
				mergeActionLog);

		return runTask(task, Messages.title_merge_progress,
				Messages.msg_dlg_merge_complete_with_warnings,
				Messages.msg_dlg_merge_complete_with_errors,
				"Exception while performing merge");
	}

	/**
	 * Unlike merge, no check is made here on the node's operations; the task decides what to merge
	 * and returns the merged rows.
	 */
	public List<DiffItem> automerge(DiffItem node) {
		AutomergeTask task = new AutomergeTask(
				modelSource.getSession(), 
				node, 
				this, 
				mergeActionLog);

		return runTask(task, Messages.title_automerge_progress,
				Messages.msg_dlg_automerge_complete_with_warnings,
				Messages.msg_dlg_automerge_complete_with_errors,
				"Exception while performing automerge");
	}

	/**
	 * A row that cannot be displayed only logs a warning, naming its target element, else its
	 * contributor element, else "(NULL)". An executed delete-from-target operation shows an
	 * information dialog instead of the element, since that element no longer exists in the
	 * target.
	 */
	public void display(DiffItem d, ModelRole role) {
		if (!MatchRule.isDisplayable(d)) {
			ModelElement target = d.getComparison().getTarget();
			ModelElement contributor = d.getComparison().getContributor();
			ModelElement elem = target != null ? target : contributor;
			String name = elem != null ? DiffUtil.describe(elem) : "(NULL)";
			log.warn("Tried to display an element that cannot be displayed: " + name);
			return;
		}

		MergeOperation mo = d.getMergeOperation();
		if (mo != null
				&& mo.getStatus().getState() != ExecutionState.NONEXECUTED
				&& mo.getType() == OperationType.DELETE_FROM_TARGET) {
			ErrorDialogs.showInfo(Formatter.format(Messages.msg_dlg_element_deleted),
					Formatter.format(Messages.title_dlg_element_deleted));
		}
		else if (source.isReviewMode()) {
			displayReview(d);
		}
		else if (source.isDiffMode()) {
			DiffSession sourceNode = (DiffSession) source;
			displayDiff(sourceNode, d, role);
		}
		else {
			throw new IllegalSourceException();
		}
	}

	private void displayReview(DiffItem comparison) {
		ElementNavigator.get().show(this, comparison);
	}

	/**
	 * Same thread-plus-progress-dialog pattern as runTask, but nothing is read back afterwards;
	 * errors are reported through the display listener.
	 */
	private void displayDiff(DiffSession sourceNode, DiffItem comparison, ModelRole role) {
		ElementDisplayTask task = new ElementDisplayTask(this, sourceNode, modelSource, comparison, role);
		Thread thread = new Thread(task);
		ProgressDialog busyState = new ProgressDialog(this, Formatter.format(Messages.job_activity_displaying_element), true);
		busyState.setErrorHandler(new ElementDisplayListener(this, busyState, "Element display"));
		busyState.getControls().setIndeterminate(true);
		busyState.setRunnable(task);
		BusyStates.register(busyState);
		thread.start();
		busyState.setVisible(true);
	}


	/**
	 * Returns the installation the model source uses, passing this window to the lookup.
	 */
	public MatlabInstallation getModelRootForSource() {
		return modelSource.getInstallation(this);
	}

	/**
	 * A null row selects nothing, which clears the selection through selectItems.
	 */
	public void selectItem(DiffItem node) {
		java.util.Collection<DiffItem> items;
		if(node == null) {
			items = Collections.emptySet();
		} else {
			items = Collections.singleton(node);
		}
		selectItems(items);
	}

	/**
	 * Returns false and leaves the selection alone for a null row, when the tree has no filter, or
	 * when the filter rejects the row.
	 */
	public boolean selectIfUnfiltered(DiffItem node) {
		if(node == null) {
			return false;
		}

		FilterState f = this.modelTreeView.getFilter();
		if(f != null && f.accepts(node)) {
			selectItem(node);
			return true;
		}

		return false;
	}
	/**
	 * The rows are selected first, even if some are hidden by the filter. The user is then asked
	 * at most once, at the first rejected row, whether to clear the filters; answering yes resets
	 * them so the selection becomes visible.
	 */
	public void selectItems(java.util.Collection<DiffItem> nodes) {
		modelTreeView.selectNodes(nodes);

		if(nodes != null && nodes.size() > 0) {
			FilterState filter = modelTreeView.getFilter();
			boolean doClear = false;
			for (DiffItem node : nodes) {
				if(filter != null && !filter.accepts(node)) {
					String text = ErrorDialogs.formatMessage(Formatter.format(Messages.msg_element_filtered, "Simulink"));
					doClear = JOptionPane.showConfirmDialog(this, text,
							Formatter.format(Messages.title_element_filtered),
							JOptionPane.YES_NO_OPTION)
							== JOptionPane.YES_OPTION;
					break;
				}
			}

			if(doClear) {
				modelTreeView.resetFilters();
			}
		}
	}

	/**
	 * This method and getViewOptions both return the same configuration of the source.
	 */
	public DiffConfig getConfigHolder() {
		return source.getConfig();
	}

	/**
	 * The options the views of the window follow.
	 */
	public DiffConfig getViewOptions() {
		return source.getConfig();
	}

	/**
	 * The source of the window, under the name the views use.
	 */
	public DiffSource getModel() {
		return source;
	}

	public ModelTreeView getModelTreeView() {
		return modelTreeView;
	}
	
	/**
	 * Hides and disposes the frame only after confirmExit agrees; otherwise the window stays as it
	 * is.
	 */
	public void closeIfConfirmed() {
		if (confirmExit()) {
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Disposing ends the whole application with a success status after saving the merge log and
	 * tab bounds. A failed log save is logged at debug level and does not stop the exit.
	 */
	@Override
	public void dispose() {
		try {
			mergeActionLog.save(new File(SimMerge.getLogDir(),"merge_actions.log"));
		} catch (IOException error) {
			log.debug("error saving merge_actions.log",error);
		}
		saveDividerLocations();
		Application.exit(ExitStatus.SUCCESS);
	}

	/**
	 * Keeps the input order; an empty input gives an empty list.
	 */
	private static List<DiffItem> filterMergeable(List<DiffItem> roots) {
		List<DiffItem> mergeable = new ArrayList<DiffItem>();
		for(DiffItem current : roots) {
			if(MatchRule.isMergeable(current)) {
				mergeable.add(current);
			}
		}
		return mergeable;
	}

	/**
	 * @return what merges rows of this window into the left model and keeps them for undo
	 */
	public MergeApplier getApplier() {
		return applier;
	}

	/**
	 * The row and the changed rows below it, in tree order. The rows below a row whose element is
	 * added or deleted as a whole go with it and are left out.
	 */
	public List<DiffItem> collectItems(DiffItem item) {
		// The result is in tree order: the row itself when its state is not UNCHANGED, then its
		// children. Children are visited only when both sides of the match exist. For example, a
		// row with only a right side is added but its children are not.
		List<DiffItem> items = new ArrayList<DiffItem>();
		if (item.getMatch().getState() != NodeState.UNCHANGED)
			items.add(item);
		if (item.getMatch().getLeft() != null && item.getMatch().getRight() != null)
			for (Object child : item.getChildren())
				items.addAll(collectItems((DiffItem) child));
		return items;
	}

	/**
	 * Sorts a copy, so the caller's list keeps its order.
	 */
	public List<DiffItem> sortItems(List<DiffItem> items, java.util.Comparator<DiffItem> comparator) {
		List<DiffItem> sorted = new ArrayList<DiffItem>(items);
		sorted.sort(comparator);
		return sorted;
	}

	/**
	 * Selects the rows (none for null) and brings the tree, the panels and the actions up to date
	 * after merges.
	 */
	public void updateSelection(List<DiffItem> items) {
		// Passing null selects nothing. The tree model is refreshed before updateAfterMerge(null),
		// which repaints without highlighting.
		selectItems(items == null ? Collections.<DiffItem>emptyList() : items);
		modelTreeView.refreshModel();
		updateAfterMerge(null);
	}

	/**
	 * Compares the models again; the merges of the earlier results are forgotten.
	 */
	public boolean recompute(DiffSession session) {
		// When the comparison fails, the old applier is kept.
		if (!runDiff(session))
			return false;
		applier = newApplier();
		return true;
	}

	/**
	 * A row applied through the window's applier, as the hierarchy merge applies each of its rows,
	 * is merged as the merge button merges one: in the MATLAB session, opened when it is not,
	 * written to the Merge Log and shown in the window.
	 */
	private MergeApplier newApplier() {
		return new MergeApplier(Workspace.get().getUndoManager(), true) {
			@Override
			public boolean apply(DiffItem item) {
				// Applying counts as success only when the merge task returned at least one row.
				return !mergeAll(Collections.singletonList(item), null).isEmpty();
			}
		};
	}

	/**
	 * Only the filter mode of the options is used, then the tree model is rebuilt to apply it.
	 */
	public void setOptions(DiffOptions options) {
		modelTreeView.setFilterMode(options.getFilterMode());
		modelTreeView.refreshModel();
	}

	/**
	 * Shows the panel in the dock; the constructor uses this for the tabs the preferences mark as
	 * shown.
	 */
	public void addTab(ContentPanel panel) {
		tabs.show(panel);
	}

	public void restoreTabs() {
		for(ContentPanel content : (List<ContentPanel>) tabs.getContents()) {
			tabs.restore(content);
		}
		
	}

	/**
	 * Stores the bounds of each docked panel under its own preference key; panels other than the
	 * four known ones are skipped.
	 */
	private void saveDividerLocations() {
		AppPreferences initState = AppPreferences.get();
		
		for(ContentPanel content : (List<ContentPanel>) tabs.getContents()){
			DiffPanel diffPanel = tabs.getPanel(content);
			if(diffSession.equals(content)){
				initState.diffSessionBounds.setValue(diffPanel.getBounds());
			}else if(mergeActionLog.equals(content)){
				initState.mergeLogBounds.setValue(diffPanel.getBounds());
			}else if(ancestorPanel.equals(content)){
				initState.ancestorBounds.setValue(diffPanel.getBounds());
			}else if(auditingPanel.equals(content)){	
				initState.auditingBounds.setValue(diffPanel.getBounds());
			}
		}

	}

	public AbstractAction getHierarchyAction() {
		return hierarchyAction;
	}	
	public AbstractAction getSnapshotAction(){
		return snapshotAction;
	}
	public AbstractAction getCheckSingleAction(){
		return checkSingleAction;
	}
	public AbstractAction getUncheckSingleAction(){
		return uncheckSingleAction;
	}
	public AbstractAction getCheckRecursiveAction(){
		return checkRecursiveAction;
	}
	public AbstractAction getUncheckRecursiveAction(){
		return uncheckRecursiveAction;
	}

	public void setMergeActionLogEntry(MergeDiffAction mergeAction) {
		mergeActionLog.addEntry(mergeAction);
	}
	
	public HiliteChangesAction getHiliteChangesAction() {
		return hiliteChangesAction;
	}
	
	/**
	 * Diff mode only. The partial target file and the contributor file are wrapped as targets and
	 * reclassified against the current root, behind a cancellable progress dialog.
	 */
	public void reclassify() {
		if (!source.isDiffMode()) {
			throw new IllegalStateException();
		}
		DiffSession sourceNode = (DiffSession) source;
		Target targetBase = new Target(sourceNode.getFiles().getPartialTargetFile());
		Target targetContributor = new Target(sourceNode.getFiles().getContributorFile());
		boolean isReclassify = true;
		
		ReclassifyTask task = new ReclassifyTask(
			this.source.getDiffRoot(),
			this.source.getConfig(),
			targetBase,
			targetContributor,
			isReclassify,
			SimMerge.getContext());
		Thread thread = new Thread(task);
		ProgressDialog busyState = new ProgressDialog(this, Formatter.format(Messages.title_reclassifying_progress), true);
		busyState.setErrorHandler(new ReclassifyListener(this, busyState, "Reclassification"));
		busyState.getControls().setCancelEnabled(true);
		busyState.getControls().setIndeterminate(true);
		busyState.setRunnable(task);
		BusyStates.register(busyState);
		thread.start();
		busyState.setVisible(true);

		// Models are re-highlighted only when the task reports a reclassification and the
		// auto-rehighlight preference is on.
		if(task.wasReclassified()) {
			boolean autoRehilite = AppPreferences.get().autoRehilite.getValue();
			if(autoRehilite) {
				hiliteChangesAction.hiliteModels(true);
			}
		}

		// Runs whether or not anything was reclassified or the task was cancelled: the tree, the
		// root and the panels are refreshed without highlighting.
		getModelTreeView().refreshModel();
		source.getDiffRoot().update();
		updateAfterMerge( null );
	}
	
	/**
	 * A null level clears the icon. The label text becomes HTML with one paragraph for each
	 * message or details part that is not null, so with neither part it is an empty HTML body.
	 */
	private void updateBusyLabel(ProgressDialog busyState, ErrorDialogs errors) {
		JLabel label = busyState.getMessageLabel();
		if (errors.level == null) {
			label.setIcon(null);
		}
		else {
			switch (errors.level) {
				case ERROR:
					label.setIcon(IconLoader.loadIcon("ma_err_16.png")); 
					break;
				case WARNING:
					label.setIcon(IconLoader.loadIcon("ma_warn_16.png")); 
					break;
				case INFO:
					label.setIcon(IconLoader.load("ma_info_16.png", "ma_info_dark_mode_16.png")); 
					break;
				default:
					break;
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		if (errors.message != null) {
			sb.append("<p>");
			sb.append(errors.message);
			sb.append("</p>");
		}
		if (errors.details != null) {
			sb.append("<p>");
			sb.append(errors.details);
			sb.append("</p>");
		}
		sb.append("</html>");

		busyState.getMessageLabel().setText(sb.toString());
	}

	public void refreshAuditingIfVisible() {
		// Only the auditing panel reacts, and only when it is the selected tab.
		ContentPanel visibleTab = tabs.getTabs().getTab(tabs.getTabs().getSelectedIndex());
		if(visibleTab.equals(auditingPanel)){
			auditingPanel.updateSelection();
		}
		
	}
	
	public AuditingPanel getAuditingPanel() {
		return this.auditingPanel;
	}

	/**
	 * An editable session is compared again in place; otherwise a full comparison runs with the
	 * version checks and MATLAB lookup of doDiff.
	 */
	public boolean runDiff(DiffSession sourceNode) {
		return sourceNode.isEditable() ? recalculateDiff(sourceNode) : doDiff(sourceNode);
	}

	/**
	 * The window is updated from the loaded results whether or not loading succeeded, and a
	 * test-harness warning is shown when the result contains one.
	 */
	public boolean loadReview(ReviewModel source) {
		boolean result = source.load(this);
		updateFromDiffResults();
		if (source.getResult().hasTestHarness()) {
			String title = Formatter.format(Messages.sltest_harness_detected_warning_title);
			ErrorDialogs.showError(Formatter.format(Messages.sltest_harness_detected_warning_msg),
					title, Formatter.format(Messages.sltest_harness_detected_warning_details));
		}
		return result;
	}

	/**
	 * Any model whose version cannot be read, or a missing common version, ends the comparison
	 * with false before any installation is looked up.
	 */
	private boolean doDiff(DiffSession sourceNode) {
		log.info("Doing Diff");
		
		//Read version numbers from each file
		File target = sourceNode.getFiles().getTargetFile();
		File partialTarget = sourceNode.getFiles().getPartialTargetFile();
		File contributor = sourceNode.getFiles().getContributorFile();
		
		ModelVersion targetVersion = DiffUtil.readVersion(target);
		if (targetVersion == null) return false;
		
		ModelVersion partialTargetVersion = DiffUtil.readVersion(partialTarget);
		if (partialTargetVersion == null) return false;
		
		ModelVersion contributorVersion = DiffUtil.readVersion(contributor);
		if (contributorVersion == null) return false;
		
		if(sourceNode.getConfig().hasBase()){
			log.info("Simulink version for \"" + target.getName() + "\" model: " + targetVersion);
		}
		log.info("Simulink version for \"" + partialTarget.getName() + "\" model: " + partialTargetVersion);
		log.info("Simulink version for \"" + contributor.getName() + "\" model: " + contributorVersion);
		

		//Determine the common version of the models
		ModelVersion maxVersion = DiffUtil.commonVersion(targetVersion, partialTargetVersion, contributorVersion);
		if (maxVersion == null) return false;

		MatlabFinder matlabFinder;
		MatlabInstallation matlab = null;
		MatlabMergeConfig mergeConfig = null;
		BreakLinksConfig breakLinksConfig = null;
		boolean doMerge = sourceNode.getConfig().isEnabled();
		boolean doBreakLinks = sourceNode.isBreakLinks();
		boolean doWorkspaceDiff = sourceNode.isWorkspaceDiff();
		
		// A MATLAB installation is needed only for merging, breaking links or a workspace diff; a
		// plain comparison skips this block and passes null configurations.
		if (doMerge || doBreakLinks || doWorkspaceDiff) {
			log.info("MATLAB connection required. MergeMode=" + doMerge +"  BreakLinks=" + doBreakLinks + "  WorkspaceDiff=" + doWorkspaceDiff);
			String targetVersionString = targetVersion.toString();
			String partialTargetVersionString = partialTargetVersion.toString();
			String contributorVersionString = contributorVersion.toString();
			String maxVersionString = maxVersion.toString();
					
			matlabFinder = new MatlabFinder(this);
			matlab = matlabFinder.find(maxVersion);
			if (matlab == null) return false;

			log.info("Max Simulink model version: " + maxVersionString);
			
			
			ModelVersion matlabSimulinkVersion = simulinkVersionOf(matlab);
			log.info("MATLAB installation's Simulink version: "
			+ matlabSimulinkVersion);
			
			// A version mismatch with the installation matters only when the found installation is
			// not the registry default. The default installation is accepted even when its version
			// differs from the common one.
			boolean sameInstallation = matlab.equals(MatlabRegistry.get().getDefault());
			boolean modelVersionMismatch = !maxVersion.equals(targetVersion) || !maxVersion.equals(partialTargetVersion) || !maxVersion.equals(contributorVersion);
			boolean matlabVersionMismatch = !sameInstallation && !maxVersion.equals(matlabSimulinkVersion);
			
			// Merging checks both mismatches, breaking links and workspace diff check only the
			// installation mismatch, and only one of the three branches runs. For merging, a merge
			// configuration is built only when there is a mismatch, and records which models
			// differ from the chosen version. Cancelling the installation choice ends the
			// comparison with false.
			if (doMerge) {
				if (modelVersionMismatch || matlabVersionMismatch) {
					String message;
					if (modelVersionMismatch) {
						log.info("Model version mismatch found.");
						if(sourceNode.getConfig().hasBase()){
							message = ErrorDialogs.formatMessage(Formatter.format(Messages.msg_dlg_model_version_mismatch, targetVersionString, partialTargetVersionString, contributorVersionString));
						}else{
							message = ErrorDialogs.formatMessage(Formatter.format(Messages.msg_dlg_model_version_mismatch_no_base, partialTargetVersionString, contributorVersionString));
						}
					} else {
						log.info("Unable to automatically find exact matching MATLAB version for selected models.");
						message = ErrorDialogs.formatMessage(Formatter.format(Messages.msg_dlg_matlab_version_mismatch, maxVersionString));
					}
					
					List<MatlabInstallation> installations = MatlabRegistry.get().findCompatible(maxVersion);
					matlab = chooseInstall(message, installations);
					if (matlab == null) {
						return false;
					}
					ModelVersion chosenSimulinkVersion = simulinkVersionOf(matlab);
					mergeConfig = new MatlabMergeConfig(
							matlab,
							sourceNode.getFiles(),
							sourceNode.getConfig().hasBase(),
							!targetVersion.equals(chosenSimulinkVersion),
							!partialTargetVersion.equals(chosenSimulinkVersion),
							!contributorVersion.equals(chosenSimulinkVersion));
				}
			} else if(doBreakLinks) {
				if(matlabVersionMismatch) {
					List<MatlabInstallation> installations = MatlabRegistry.get().findCompatible(maxVersion);
					String message= ErrorDialogs.formatMessage(Formatter.format(Messages.msg_dlg_matlab_version_mismatch_break_links, maxVersionString));
					matlab = chooseInstall(message, installations);
					if(matlab == null) {
						return false;
					}
				}
				breakLinksConfig = new BreakLinksConfig(sourceNode, matlab);
			} else if(doWorkspaceDiff) {
				if(matlabVersionMismatch) {
					List<MatlabInstallation> installations = MatlabRegistry.get().findCompatible(maxVersion);
					String message= ErrorDialogs.formatMessage(Formatter.format(Messages.msg_dlg_matlab_version_mismatch_break_links, maxVersionString));
					matlab = chooseInstall(message, installations);
					if(matlab == null) {
						return false;
					}
				}
			}
			
			// Switching to a different installation resets the model files before the model source
			// adopts it.
			if (!modelSource.usesInstallation(matlab)) {
				ModelFiles.reset();
			}
			modelSource.setInstallation(matlab);
		}
		
		// The window is updated from the results even when the comparison returns false.
		boolean result = sourceNode.compare(mergeConfig, breakLinksConfig, this);
		updateFromDiffResults();
		if (sourceNode.getJob().hasTestHarness()) {
			String title = Formatter.format(Messages.sltest_harness_detected_warning_title);
			ErrorDialogs.showError(
					Formatter.format(Messages.sltest_harness_detected_warning_msg),
					title,
					Formatter.format(Messages.sltest_harness_detected_warning_details));
		}
		return result;
	}

	/**
	 * @return the installation's Simulink version to its first two parts, or null when not known
	 */
	private static ModelVersion simulinkVersionOf(MatlabInstallation matlab) {
		ModelVersion full = matlab.getSimulinkVersion();
		return full == null ? null : full.truncate(2);
	}

	/**
	 * The result is cleared first, so the tree, counts and status text show nothing while the
	 * session compares again.
	 */
	private boolean recalculateDiff(DiffSession node) {
		log.info("Recalculating Diff");
		
		setDiffResult(null);
		setTimeText("");
		setDifferencesText("");
		
		boolean result = node.recompare(this);
		updateFromDiffResults();
		return result;
	}
	
	/**
	 * In diff mode the header and time are refreshed before the result is set. The status bar is
	 * then updated from the new root, and in review mode the review data is applied last.
	 */
	private void updateFromDiffResults() {
		log.info("==Updating GUI from diff results...==");
		if (source.isDiffMode()) {
			sourcePanel.refresh();
			updateTimeInfo((DiffSession) source);
		}
		setDiffResult(source.getDiffRoot());
		updateStatusBar();
		if(source.isReviewMode()) {
			AuditStatus.updateReview(this, (ReviewModel) source);
		}
	}
	
	/**
	 * One label per installation, in the same order as the list: its name, the word Simulink, then
	 * its version.
	 */
	private ArrayList<String> formatInstalls(List<MatlabInstallation> installations) {
		ArrayList<String> options = new ArrayList<String>(installations.size());
		for ( MatlabInstallation install : installations ) {
			StringBuilder str = new StringBuilder();
			str.append(install.getName());
			str.append(" Simulink ");
			str.append(install.getSimulinkVersion());
			options.add(str.toString());
		}
		return options;
	}
	
	/**
	 * Returns null when the user cancels. The chosen label is mapped back by its index, so two
	 * installations with identical labels resolve to the first one.
	 */
	private MatlabInstallation chooseInstall(String message, List<MatlabInstallation> installations) {
		ArrayList<String> options = formatInstalls(installations);

		String dialogTitle = Formatter.format(Messages.title_dlg_matlab_version_mismatch);
		String selectedOption = (String) JOptionPane.showInputDialog(
				this,
				message,
				dialogTitle,
				JOptionPane.WARNING_MESSAGE,
				null,
				options.toArray(new String[options.size()]),
				null);
		if(selectedOption == null) return null;
		MatlabInstallation result = installations.get(options.indexOf(selectedOption));
		log.info("Selected Simulink installation version: " + result.getVersion());
		return result;
	}
	
}
