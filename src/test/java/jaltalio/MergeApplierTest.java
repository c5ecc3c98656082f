package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * Merges differences of two hand-made models through the MATLAB stand-in, undoes and redoes them,
 * and checks the rules that refuse a merge.
 */
class MergeApplierTest {
	@TempDir
	Path dir;

	private DiffSession session;
	private MergeUndoManager undo;
	private MergeApplier applier;
	private File left;

	@BeforeEach
	void compare() throws Exception {
		left = copy("merge_left.mdl");
		File right = copy("merge_right.mdl");
		System.setProperty("simmerge.matlab.root", dir.toString());
		ModelFiles.reset();
		ModelStore store = ModelFiles.getStore(MatlabSettings.getInstance().getInstallation());
		store.load(left);
		store.load(right);
		session = new DiffSession(new DiffConfig(OperationMode.MERGE, DiffWays.TWO_WAY), null, left.getPath(),
				right.getPath(), "", "", "", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		undo = new MergeUndoManager();
		applier = new MergeApplier(undo, true);
	}

	private File copy(String name) throws Exception {
		Path to = dir.resolve(name);
		Files.copy(Path.of("src/test/resources/merge", name), to);
		return to.toFile();
	}

	private DiffItem row(String name) {
		for (Object c : session.getDiffTree().getChildren()) {
			DiffItem item = (DiffItem) c;
			ModelElement e = item.getMatch().getLeft() != null ? item.getMatch().getLeft() : item.getMatch().getRight();
			if (name.equals(e.getName()))
				return item;
		}
		throw new AssertionError("No row " + name);
	}

	private String gain() throws Exception {
		return ModelFiles.getStore().getParameter("merge_left/Gain", "Gain");
	}

	@Test
	void mergeUndoRedoWritesTheModelFile() throws Exception {
		assertTrue(applier.apply(row("Gain")));
		assertEquals("4", gain());
		assertTrue(Files.readString(left.toPath()).contains("Gain\t\t\"4\""));
		undo.undo();
		assertEquals("2.5", gain());
		undo.redo();
		assertEquals("4", gain());
		assertTrue(ModelBackupStore.getInstance().getBackups().values().stream()
				.anyMatch(n -> ((String) n).startsWith("merge_left.mdl.")));
	}

	@Test
	void addedBlockIsCopiedAndUndoRemovesIt() throws Exception {
		assertTrue(applier.apply(row("Scope")));
		assertEquals("Scope", ModelFiles.getStore().getParameter("merge_left/Scope", "BlockType"));
		undo.undo();
		assertFalse(Files.readString(left.toPath()).contains("Scope"));
	}

	@Test
	void mergedRowIsRefusedASecondTime() {
		DiffItem gain = row("Gain");
		assertTrue(applier.apply(gain));
		assertFalse(applier.apply(gain));
	}

	@Test
	void unchangedRowIsRefused() {
		assertFalse(applier.apply(row("Out1")));
	}
}
