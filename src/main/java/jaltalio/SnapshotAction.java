package jaltalio;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Action that generates subsystem snapshot.
 */
public class SnapshotAction extends TreeSelectionAction {
	private static final Logger logger = LoggerFactory.getLogger(SnapshotAction.class);

	/**
	 * User interface frame instance.
	 */
	private final JFrame frame;

	/**
	 * Data model
	 */
	private DiffSource source;

	/**
	 * Data model
	 */
	private ModelSource modelSource;

	private HiliteChangesAction hiliteAction;

	/**
	 * Actions to get the presentation texts.
	 */
	public static String getSnapshotName() {
		return Localizer.lookupMessage(MessageKey.action_generate_snapshot);
	}

	/**
	 * Actions to get the presentation texts.
	 */
	public static String getChartSnapshotName() {
		return Localizer.lookupMessage(MessageKey.action_generate_chart_snapshot);
	}

	/**
	 * Action constructor.
	 * 
	 * @param frame User interface frame instance
	 * @param source Diff source data model
	 * @param modelSource Model source data model
	 * @param hiliteAction Action that highlights changes
	 * @param tree The tree
	 * @param paths Tree paths the action applies to
	 */
	public SnapshotAction(JFrame frame, DiffSource source, ModelSource modelSource, HiliteChangesAction hiliteAction, JTree tree, TreePath... paths) {
		super(SnapshotAction.getSnapshotName(), null, tree, paths);
		this.frame = frame;
		this.source = source;
		this.modelSource = modelSource;
		this.hiliteAction = hiliteAction; 
	}

	/**
	 * Generates the snapshot for the single selected diff item.
	 * 
	 * @param tree The tree
	 * @param selection Tree selection the action applies to
	 */
	@Override
	public void performAction(final JTree tree, Collection selection) {
		List<DiffItem> items = new ArrayList<DiffItem>();
		if (selection != null)
		for (Iterator pi = selection.iterator(); pi.hasNext();) {
			TreePath path = (TreePath)pi.next();
			Object entity = path.getLastPathComponent();
			if (entity instanceof DiffItem)
				items.add((DiffItem)entity);
		}
		// Paths whose last component is not a DiffItem are ignored, so the action needs exactly
		// one DiffItem in the selection. With none or several, it logs an error and does nothing.
		if (items.size() != 1) {
			logger.error("No or multiple selection for subsystem snapshot");
			return;
		}
		DiffItem selectedItem = items.get(0);
		ModelElement element = selectedItem.getSourceNode().getModelElement();
		// For a node with a flavor, the snapshot is taken of its first child whose element is a
		// ChartModel. If there is no such child, the node itself is used.
		if (element instanceof ModelNode && ((ModelNode)element).getFlavor() != null)
			for (DiffItem si : selectedItem.getChildren())
				if (si.getSourceNode().getModelElement() instanceof ChartModel) {
					selectedItem = si;
					break;
					}
		// The kind of source decides where screenshots come from: review data for a review model,
		// rendering or generation for a diff session. Any other kind of source throws.
		if (source.isReviewModel())
			generateReviewSnapshot((ReviewModel) source, selectedItem);
		else if (source.isDiffSession())
			generateSnapshot((DiffSession) source, selectedItem);
		else
			throw new UnsupportedSourceException();
	}

	/**
	 * Generate the snapshot.
	 * 
	 * @param session Diff session data model
	 * @param item diff item to generate snapshot from
	 */
	protected void generateSnapshot(DiffSession session, DiffItem item) {
		// Existing screenshots are used when at least one side yields one. Only when both sides
		// are missing does the background generator run.
		final Pair<IconData, IconData> icons = findScreenshots(item);
		if (icons != null)
			showSnapshotDialog(session, item, icons.first, icons.second);
		else {
			final ScreenshotGenerator task =
					new ScreenshotGenerator(frame, session, modelSource, hiliteAction, item);
			Thread taskWorker = new Thread(task);
			final ProgressDialog waitDialog = new ProgressDialog(frame, Localizer.lookupMessage(MessageKey.title_screenshots_progress), true);
			waitDialog.setErrorHandler(new ProgressListener(this, waitDialog, "Snapshot screenshots generation"));
			waitDialog.getControls().setIndeterminate(true);
			waitDialog.setRunnable(task);
			BusyState.prepareDialog(waitDialog);
			// The worker must start before the dialog is shown, because the dialog is modal and
			// setVisible blocks until it closes.
			taskWorker.start();
			waitDialog.setVisible(true);
			// Completion is only logged. The snapshot dialog opens with the task's icons whether
			// or not the task completed.
			if (task.isCompleted())
				logger.info("Screenshots created.");
			showSnapshotDialog(session, item, task.getLeftIcon(), task.getRightIcon());
		}
	}

	/**
	 * Generate the snapshot.
	 * 
	 * @param reviewModel Peer review data model
	 * @param item diff item to generate snapshot from
	 */
	private void generateReviewSnapshot(ReviewModel reviewModel, DiffItem item) {
		PeerReviewData reviewData = reviewModel.getPeerReviewData();
		showSnapshotDialog(reviewModel, item, findScreenshot(item, ModelRole.Target, reviewData),
				findScreenshot(item, ModelRole.Contributor, reviewData));
	}

	private Pair<IconData, IconData> findScreenshots(DiffItem item) {
		// With no review data, only elements the Stateflow renderer can draw give an icon; every
		// other element yields null.
		IconData leftIcon = findScreenshot(item, ModelRole.Target, null);
		IconData rightIcon = findScreenshot(item, ModelRole.Contributor, null);
		// A null pair means neither side has a screenshot. One missing side still gives a pair
		// with a null half.
		if (leftIcon == null && rightIcon == null)
			return null;
		return Pair.of(leftIcon, rightIcon);
	}

	/**
	 * Returns null when the item has no flavor node for the role, when no screenshot is found, or
	 * when PNG conversion fails. Otherwise the name and colour are kept and the data is replaced
	 * by its PNG form.
	 */
	private IconData findScreenshot(DiffItem item, ModelRole role, PeerReviewData reviewData) {
		ModelElement modelElement = TreeNodeSupport.getFlavorNode(item, role);
		if (modelElement == null)
			return null;
		String screenshotName = TreeNodeSupport.getPrimaryKey(modelElement);
		IconData screenshot = loadScreenshot(modelElement, role, reviewData, screenshotName);
		if (screenshot == null)
			return null;

		byte[] pngIcon = toPng(screenshot.getData(), screenshotName);
		if (pngIcon == null)
			return null;

		return new IconData(screenshot.getName(), pngIcon, screenshot.getColor());
	}

	private IconData loadScreenshot(ModelElement modelElement, ModelRole role, PeerReviewData reviewData,
			String screenshotName) {
		// Renderable elements are always drawn and never read from review data. A render failure
		// returns null without falling back to review data.
		if (StateflowRenderer.canRender(modelElement))
			try {
				return renderStateflow(modelElement, screenshotName);
			} catch (StateflowRenderException ex) {
				logger.error(String.format("Could not render Stateflow element [%s] raw screenshot file: %s", role, screenshotName));
				return null;
			}

		if (reviewData == null)
			return null;
		Pair<String, byte[]> screenshot = pickScreenshot(reviewData, screenshotName, role);
		if (screenshot == null || screenshot.second == null) {
			logger.error(String.format("Could not locate [%s] screenshot file: %s", role, screenshotName));
			return null;
		}

		return new IconData(screenshot.first, screenshot.second);
	}

	private Pair<String, byte[]> pickScreenshot(PeerReviewData peerReviewData, String screenshotName,
			ModelRole role) {
		// Target maps to the left screenshot and Contributor to the right. Any other role has no
		// screenshot.
		switch (role) {
		case Target:
			return peerReviewData.getLeftScreenshot(screenshotName);
		case Contributor:
			return peerReviewData.getRightScreenshot(screenshotName);
		default:
			return null;
		}
	}

	private byte[] toPng(byte[] gifIcon, String screenshotName) {
		// Any conversion failure is logged with the screenshot name and becomes null rather than
		// propagating.
		try {
			return KeyMapper.toPngBytes(gifIcon);
		} catch (Exception e) {
			logger.error("Could not parse the screenshot into PNG: " + screenshotName, e);
		}
		return null;
	}

	private IconData renderStateflow(ModelElement modelElement, String screenshotName) throws StateflowRenderException {
		StateflowRenderer renderer = new StateflowRenderer();
		try {
			return renderer.render(modelElement, screenshotName);
		} finally {
			renderer.dispose();
		}
	}

	/**
	 * Show the snapshot dialog window.
	 * 
	 * @param source
	 *            the diff source that provides the comparison items
	 * @param item
	 *            the tree item the snapshot is generated for
	 * @param leftIcon
	 *            left-side diagram screenshot
	 * @param rightIcon
	 *            right-side diagram screenshot
	 */
	private void showSnapshotDialog(DiffSource source, DiffItem item, IconData leftIcon, IconData rightIcon) {
		// Either side may be null; the dialog then receives null data and a null colour for that
		// side.
		final byte[] left = leftIcon == null ? null : leftIcon.getData();
		final byte[] right = rightIcon == null ? null : rightIcon.getData();
		final Color leftColor = leftIcon == null ? null : leftIcon.getColor();
		final Color rightColor = rightIcon == null ? null : rightIcon.getColor();
		// Failures while building or showing the dialog are reported to the user in an error
		// dialog instead of propagating.
		try {
			SnapshotDialog dlg = new SnapshotDialog(frame, source, item, left, right, leftColor, rightColor);
			dlg.setVisible(true);
		} catch (Exception ex) {
			logger.error("Error creating snapshot dialog.", ex);
			ErrorDialogs.show(Localizer.lookupMessage(MessageKey.snapshot_exception_message),
					Localizer.lookupMessage(MessageKey.snapshot_exception_title), ex.getMessage());
		}
	}

	/**
	 * Show the snapshot dialog window.
	 * 
	 * @param source
	 *            the diff source that provides the comparison items
	 * @param item
	 *            the tree item the snapshot is generated for
	 * @param leftIcon
	 *            left-side diagram screenshot file
	 * @param rightIcon
	 *            right-side diagram screenshot file
	 */
	private void showSnapshotDialog(DiffSource source, DiffItem item, File leftIcon, File rightIcon) {
		try {
			SnapshotDialog dlg = new SnapshotDialog(frame, source, item, leftIcon, rightIcon);
			dlg.setVisible(true);
		} catch (Exception ex) {
			logger.error("Error creating snapshot dialog.", ex);
			ErrorDialogs.show(Localizer.lookupMessage(MessageKey.snapshot_exception_message), Localizer.lookupMessage(MessageKey.snapshot_exception_title), ex.getMessage());
		}
	}

}
