/*
 * Opens a model store for the MATLAB installation, makes sure the output folder exists, then runs
 * hilite for the left file and after it the right. A failure on the left side stops before the
 * right side is touched.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.garravik.module.util.FileNames;

/**
 * Exports highlighted copies of the compared models: each model is copied into the folder of its
 * side (left or right) in the output folder, opened in MATLAB, its changed elements highlighted,
 * and the copy saved. run never throws; succeeded and getError tell the outcome.
 */
public class HilitedExporter extends ReportExporter {
	private final MatlabInstall install;
	private final DiffSession session;
	private final File dstFolder;

	public HilitedExporter(MatlabInstall install, DiffSession session, File dstFolder) {
		this.install = install;
		this.session = session;
		this.dstFolder = dstFolder;
	}

	@Override
	protected void export() throws Exception {
		ModelStore store = ModelFiles.openModels(install);
		// mkdirs also creates missing parent folders; a false result while no folder exists means
		// creation failed.
		if (!dstFolder.isDirectory() && !dstFolder.mkdirs()) {
			throw new IOException("Cannot create the folder " + dstFolder);
		}
		hilite(store, session.getLeftFile(), true);
		hilite(store, session.getRightFile(), false);
	}

	/**
	 * Copies the model of one side and highlights, in the copy, the blocks of that side that
	 * changed or hold a changed element. MATLAB holds one model of a name, so an original loaded
	 * without unsaved changes is closed first.
	 */
	private void hilite(ModelStore store, File model, boolean left) throws IOException, ModelException {
		File sideFolder = new File(dstFolder, left ? "left" : "right");
		if (!sideFolder.isDirectory() && !sideFolder.mkdirs()) {
			throw new IOException("Cannot create the folder " + sideFolder);
		}
		File copy = new File(sideFolder, model.getName());
		String name = FileNames.stripExtension(copy.getName());
		// A model of the same name loaded from another file would clash with the copy; if the
		// copy's own file is already loaded, it is not closed here.
		if (store.isLoaded(name) && !copy.getAbsoluteFile().equals(store.getFile(name).getAbsoluteFile())) {
			if (store.isDirty(name)) {
				throw new ModelException("The model " + name + " has unsaved changes in MATLAB");
			}
			store.close(name, 0);
		}
		// A copy left in the side folder by an earlier export is overwritten.
		Files.copy(model.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		store.load(copy);
		// The same changed items are walked for each side; blockOf picks that side's element.
		for (DiffItem item : PeerReviewSection.changedItems(session.getDiffTree().getRoot())) {
			ModelElement block = blockOf(item, left);
			if (block != null) {
				store.setParameter(block.getPath(), "HiliteAncestors", "find");
			}
		}
		// The highlights are saved into the copy, and the model is then closed so MATLAB no longer
		// holds it.
		store.save(name);
		store.close(name, 0);
	}

	/**
	 * The block of the side that is the row's element or holds it, found up the rows to the
	 * system they lie in; null for none.
	 */
	private static ModelElement blockOf(DiffItem item, boolean left) {
		// Walks from the item up through its parents. For example, a port row under a Block row
		// gives that block. Reaching a System row first gives null, so no block of an outer system
		// is marked.
		for (DiffItem row = item; row != null; row = row.getParent()) {
			ModelElement element = left ? row.getMatch().getLeft() : row.getMatch().getRight();
			// Rows with no element on this side have no kind, so they are passed over and the walk
			// goes on upward.
			String kind = element == null ? null : element.getKind();
			if ("Block".equals(kind))
				return element;
			if ("System".equals(kind))
				return null;
		}
		return null;
	}
}
