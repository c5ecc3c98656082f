/*
 * Turns result rows into MergeEntry edits in one direction, fixed at construction. merge checks
 * the row, backs up the target model file once per applier, runs the entry with the forward
 * handler, records it on the shared undo manager and remembers the row. automerge walks a subtree
 * and does the same for rows changed only on the contributing side. Backups go to the folder set
 * in the preferences under a timestamped name and are registered in ModelBackupStore.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merges rows of the results: each one becomes a {@link MergeEntry} run forward and put on the
 * undo history. Before a model file is first changed a copy of it is kept in the backup folder
 * and listed in model_backups.xml.
 */
public class MergeApplier {
	private static final Logger LOG = LoggerFactory.getLogger(MergeApplier.class);

	private final MergeUndoManager undoManager;
	private final boolean toLeft;
	/**
	 * Rows merged by this applier, in order; getAppliedItems returns this same list.
	 */
	private final List<DiffItem> applied = new ArrayList<>();
	/**
	 * Names of models already backed up, so each model is copied only before its first merge by
	 * this applier.
	 */
	private final Set<String> backedUp = new HashSet<>();

	/**
	 * @param toLeft true to bring right versions into the left model, false for the other way
	 */
	public MergeApplier(MergeUndoManager undoManager, boolean toLeft) {
		this.undoManager = undoManager;
		this.toLeft = toLeft;
	}

	/**
	 * Merges the row; the results window's applier merges it as the window's merge button does.
	 *
	 * @return false if the row was not merged
	 */
	public boolean apply(DiffItem item) {
		return merge(item);
	}

	/**
	 * Merges the row in the open MATLAB session.
	 *
	 * @return false if the row cannot be merged: nothing differs, its merge operation has run
	 *         already, or an element is neither a block nor a line
	 */
	public boolean merge(DiffItem item) {
		MergeOperation operation = item.getMergeOperation();
		MergeEntry entry = new MergeEntry(item, toLeft);
		ForwardActionHandler forward = new ForwardActionHandler();
		// A row passes three gates: it must have an operation, that operation must not have run
		// yet, and the forward handler must accept the entry. A rejected row leaves the model and
		// the undo history untouched.
		if (operation == null || operation.getStatus().getState() != ExecutionState.NONEXECUTED || !forward.shouldApply(entry)) {
			LOG.info("Not merged: " + item);
			return false;
		}
		// The backup is taken before the entry runs, because run saves the target model and would
		// overwrite the file being copied.
		backup(entry.getTargetModel());
		entry.run(forward);
		undoManager.addEdit(entry);
		applied.add(item);
		return true;
	}

	public void applyAll(List items) {
		for (Object item : items)
			apply((DiffItem) item);
	}

	public List getAppliedItems() {
		return applied;
	}

	/**
	 * Merges each row below the root (the root too) that only the side being brought over
	 * changed; conflicts and changes of the receiving side are left alone. The rows below an
	 * element added or deleted as a whole go with it.
	 *
	 * @return the merged rows
	 */
	public List<DiffItem> automerge(DiffItem root) {
		List<DiffItem> merged = new ArrayList<>();
		// Only rows changed on the side being brought over qualify; merging to the left takes
		// RIGHT_CHANGE rows and skips rows in any other state.
		NodeState wanted = toLeft ? NodeState.RIGHT_CHANGE : NodeState.LEFT_CHANGE;
		if (root.getMatch().getState() == wanted && merge(root))
			merged.add(root);
		// Descent stops at a row with one side missing, because that element is added or deleted
		// whole and its children go with it.
		if (root.getMatch().getLeft() != null && root.getMatch().getRight() != null)
			for (DiffItem child : root.getChildren())
				merged.addAll(automerge(child));
		return merged;
	}

	private void backup(String model) {
		// Set.add returns false for a model already in the set, which ends the method.
		if (!backedUp.add(model))
			return;
		File file = ModelFiles.getStore().getFile(model);
		File dir = AppPreferences.getInstance().modelBackupRoot.getValue();
		Date now = new Date();
		// The copy is named after the file plus the current time down to milliseconds in the
		// pattern yyyyMMdd-HHmmss-SSS, so repeated backups of one file get different names.
		String name = file.getName() + "." + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(now);
		try {
			Files.createDirectories(dir.toPath());
			// Files.copy fails if the target name already exists. Any IO failure is logged, and
			// the merge then proceeds without a backup.
			Files.copy(file.toPath(), new File(dir, name).toPath());
			ModelBackupStore store = ModelBackupStore.getInstance();
			// The store maps the backup time to the copied file's name and is then written out.
			store.getBackups().put(now, name);
			store.save();
		} catch (IOException e) {
			LOG.error("Unable to back up " + file, e);
		}
	}
}
