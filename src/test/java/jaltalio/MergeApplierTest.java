package jaltalio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * Merges differences of hand-made models through the MATLAB stand-in, undoes and redoes them,
 * merges the non-conflicting changes of a three-way comparison, and checks the rules that refuse
 * a merge. Everything is written under target/.
 */
class MergeApplierTest {
	private Path dir;
	private File left;
	private DiffSession session;
	private MergeUndoManager undo;
	private MergeApplier applier;

	@BeforeEach
	void setUp() throws Exception {
		dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "tmp")), "merge");
		System.setProperty("simmerge.matlab.root", dir.toString());
		ModelFiles.reset();
		undo = new MergeUndoManager();
		applier = new MergeApplier(undo, true);
	}

	private void compare(DiffWays ways, String base) throws Exception {
		left = copy("merge_left.mdl");
		File right = copy("merge_right.mdl");
		ModelStore store = ModelFiles.getStore(MatlabSettings.getInstance().getInstallation());
		store.load(left);
		store.load(right);
		session = new DiffSession(new DiffConfig(OperationMode.MERGE, ways), base == null ? null : copy(base).getPath(),
				left.getPath(), right.getPath(), "", "", "", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
	}

	private File copy(String name) throws Exception {
		Path to = dir.resolve(name);
		Files.copy(Path.of("src/test/resources/merge", name), to);
		return to.toFile();
	}

	/**
	 * Opens the results window of a merge of copies of the models; it compares them as it opens.
	 */
	private DiffController window(DiffWays ways, String base, String output) throws Exception {
		return window(ways, base, output, "9.3");
	}

	/**
	 * @param simulinkVersion the Simulink version of the MATLAB stand-in, or null for none known
	 */
	private DiffController window(DiffWays ways, String base, String output, String simulinkVersion) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		if (simulinkVersion == null)
			System.clearProperty("simmerge.matlab.version");
		else
			System.setProperty("simmerge.matlab.version", simulinkVersion);
		left = copy("merge_left.mdl");
		session = new DiffSession(new DiffConfig(OperationMode.MERGE, ways), base == null ? null : copy(base).getPath(),
				left.getPath(), copy("merge_right.mdl").getPath(), "", "", "", output, null, null, null, null, null, null, null);
		AtomicReference<DiffController> window = new AtomicReference<DiffController>();
		SwingUtilities.invokeAndWait(() -> window.set(new DiffController(session, false)));
		SwingUtilities.invokeAndWait(() -> window.get().dispatchEvent(new WindowEvent(window.get(), WindowEvent.WINDOW_OPENED)));
		return window.get();
	}

	private DiffItem row(String name) {
		// Below the rows of the model and its top system.
		for (DiffItem item : session.getResults().getFirstChild().getChildren())
			if (name.equals(item.getName()))
				return item;
		throw new AssertionError("No row " + name);
	}

	private static String param(String path, String name) throws Exception {
		return ModelFiles.getStore().getParameter(path, name);
	}

	private boolean savedGain(String value) throws Exception {
		return Files.readString(left.toPath()).matches("(?s).*\\sGain\\s+\"?" + value + "\"?\\s.*");
	}

	@Test
	void mergeUndoRedoAndBackup() throws Exception {
		compare(DiffWays.TWO_WAY, null);
		assertTrue(applier.apply(row("Gain")));
		assertEquals("4", param("merge_left/Gain", "Gain"));
		assertTrue(savedGain("4"));
		undo.undo();
		assertTrue(savedGain("2.5"));
		undo.redo();
		assertEquals("4", param("merge_left/Gain", "Gain"));
		assertTrue(savedGain("4"));
		File backups = ModelBackupStore.getDefaultFile();
		assertTrue(backups.toPath().startsWith(Path.of("target").toAbsolutePath()));
		assertTrue(Files.readString(backups.toPath()).contains("name=\"merge_left.mdl."));
	}

	@Test
	void deletedLineIsMergedAndUndone() throws Exception {
		compare(DiffWays.TWO_WAY, null);
		DiffItem line = null;
		for (DiffItem item : session.getResults().getFirstChild().getChildren())
			if (item.getMatch().getRight() == null && "Line".equals(item.getMatch().getLeft().getKind()))
				line = item;
		assertTrue(applier.apply(line));
		String toOut1 = "(?s).*DstBlock\\s+\"Out1\".*";
		assertFalse(Files.readString(left.toPath()).matches(toOut1));
		undo.undo();
		assertTrue(Files.readString(left.toPath()).matches(toOut1));
	}

	/**
	 * A merge whose model file cannot be written fails instead of passing for done.
	 */
	@Test
	void unsavedMergeFails() throws Exception {
		compare(DiffWays.TWO_WAY, null);
		// A folder in the file's place cannot be written, not even by an administrator.
		Files.delete(left.toPath());
		Files.createDirectory(left.toPath());
		assertThrows(IllegalStateException.class, () -> applier.apply(row("Gain")));
	}

	/**
	 * A three-way merge window merges the changes only the right model made as it opens.
	 */
	@Test
	void automergeTakesOnlyChangesOfTheRightSide() throws Exception {
		window(DiffWays.THREE_WAY, "merge_base.mdl", null);
		assertEquals("Scope", param("merge_left/Scope", "BlockType"));
		assertEquals("[20, 198, 50, 212]", param("merge_left/In1", "Position"));
		// Both sides changed the gain: a conflict stays for the user.
		assertEquals("2.5", param("merge_left/Gain", "Gain"));
		assertTrue(MatchRule.isMergeable(row("Gain")));
	}

	/**
	 * A merge window compares the models also with a MATLAB installation of unknown Simulink version.
	 */
	@Test
	void mergeWindowWithMatlabOfUnknownVersion() throws Exception {
		window(DiffWays.TWO_WAY, null, null, null);
		assertTrue(MatchRule.isMergeable(row("Gain")));
	}

	/**
	 * The hierarchy merge of the system row in a window where nothing was merged yet merges every
	 * difference below it, each in the Merge Log and counted; undo brings the file back.
	 */
	@Test
	void hierarchyMergeInFreshWindow() throws Exception {
		DiffController controller = window(DiffWays.TWO_WAY, null, null);
		SwingUtilities.invokeAndWait(() -> {
			controller.selectItem(session.getResults().getFirstChild());
			controller.getHierarchyAction().actionPerformed(null);
		});
		assertTrue(savedGain("4"));
		assertTrue(Files.readString(left.toPath()).contains("\"Scope\""));
		assertEquals(0, new DiffCounts(session.getResults()).getTotal());
		File log = dir.resolve("merge_actions.log").toFile();
		controller.mergeActionLog.save(log);
		assertEquals(4, Files.readAllLines(log.toPath()).size());
		for (int i = 0; i < 4; i++)
			Workspace.get().getUndoManager().undo();
		assertTrue(savedGain("2.5"));
		assertFalse(Files.readString(left.toPath()).contains("Scope"));
	}

	/**
	 * With an output model the merged model is saved to it and the left model file stays as it
	 * was, also through undo.
	 */
	@Test
	void mergeWithOutputLeavesLeftModel() throws Exception {
		File output = dir.resolve("OUT.mdl").toFile();
		DiffController controller = window(DiffWays.TWO_WAY, null, output.getPath());
		byte[] original = Files.readAllBytes(left.toPath());
		SwingUtilities.invokeAndWait(() -> controller.merge(row("Gain")));
		assertTrue(Files.readString(output.toPath()).matches("(?s).*\\sGain\\s+4\\s.*"));
		Workspace.get().getUndoManager().undo();
		assertTrue(Files.readString(output.toPath()).matches("(?s).*\\sGain\\s+\"?2.5\"?\\s.*"));
		assertArrayEquals(original, Files.readAllBytes(left.toPath()));
	}

	@Test
	void mergedOrUnchangedRowsAreRefused() throws Exception {
		compare(DiffWays.TWO_WAY, null);
		DiffItem gain = row("Gain");
		assertTrue(MatchRule.isMergeable(gain));
		assertTrue(applier.apply(gain));
		assertFalse(applier.apply(gain));
		assertFalse(MatchRule.isMergeable(gain));
		assertFalse(applier.apply(row("Out1")));
	}
}
