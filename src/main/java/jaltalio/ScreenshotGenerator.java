/*
 * Runs as a progress-dialog task: execute takes the left screenshot, then the right, and stores
 * each file for the getters to hand out once the task is done. Each side loads its model into the
 * shared ModelStore, then optionally highlights, then prints.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes, in the MATLAB session, a screenshot of the system of a diff item in each compared model:
 * the system itself for a system row, else the system holding the row's element. When the changes
 * are highlighted, the item's element is highlighted first.
 */
public class ScreenshotGenerator extends ProgressDialog.Task {
	private static final Logger LOG = LoggerFactory.getLogger(ScreenshotGenerator.class);

	private final DiffSession session;
	private final ModelSource modelSource;
	private final HiliteChangesAction hiliteAction;
	private final DiffItem item;
	private File leftIcon;
	private File rightIcon;

	public ScreenshotGenerator(JFrame frame, DiffSession session, ModelSource modelSource,
			HiliteChangesAction hiliteAction, DiffItem item) {
		this.session = session;
		this.modelSource = modelSource;
		this.hiliteAction = hiliteAction;
		this.item = item;
	}

	@Override
	protected void execute() throws Exception {
		ModelStore store = ModelFiles.getStore(modelSource.getSession());
		leftIcon = screenshot(store, ModelRole.Target, session.getLeftFile());
		rightIcon = screenshot(store, ModelRole.Contributor, session.getRightFile());
	}

	/**
	 * @return the SVG screenshot of the side, null when the item has no element there
	 */
	private File screenshot(ModelStore store, ModelRole role, File model) throws ModelException, IOException {
		ModelElement element = TreeNodeSupport.getFlavorNode(item, role);
		// A cancel between the two sides leaves the right screenshot null, as does a side where
		// the item has no element.
		if (element == null || isCancelled())
			return null;
		store.load(model);
		if (hiliteAction != null && hiliteAction.isSelected())
			new Highlighter(ProgressMonitor.NO_OP, session, role, store, false).highlight(item, true);
		// A Group, or an element with no parent, is printed itself; any other element is printed
		// through its parent.
		ModelElement system = element instanceof Group || element.getParent() == null ? element : element.getParent();
		// The temporary name carries the role, as snapshot_Target_ followed by a random part and
		// .svg, and the file is removed when the JVM exits.
		File file = File.createTempFile("snapshot_" + role + "_", ".svg");
		file.deleteOnExit();
		store.print(Match2.blockPath(system), file);
		LOG.info("Screenshot of " + Match2.blockPath(system) + " written to " + file);
		return file;
	}

	/**
	 * @return the screenshot of the target (left) model, or null
	 */
	public File getLeftIcon() {
		return leftIcon;
	}

	/**
	 * @return the screenshot of the contributor (right) model, or null
	 */
	public File getRightIcon() {
		return rightIcon;
	}
}
