/*
 * Each test gets a new folder under target/tmp, points the MATLAB root property at it, resets
 * ModelFiles and copies the compare models there before a two-way comparison of the copies.
 * HighlightModelsTask writes marked copies into left and right subfolders of an out folder, which
 * the tests open through the ModelStore of the same installation and check for the HiliteAncestors
 * parameter. Models loaded into that store stay loaded across the steps of a test.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * The export of highlighted models through the MATLAB stand-in: the copies in the output folder
 * mark the changed blocks, and a model with unsaved changes in MATLAB stops the export; and the
 * highlighting of a command-line comparison. Everything is written under target/.
 */
class HighlightModelsTaskTest {
	private Path dir;
	private File left;
	private DiffSession session;
	private MatlabInstallation install;

	@BeforeEach
	void setUp() throws Exception {
		// A new temporary name per test keeps copies and outputs of earlier runs apart; the folder
		// is not removed afterwards.
		dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "tmp")), "hilite");
		// Set before the installation is fetched below, and ModelFiles is reset before any store
		// is taken from it.
		System.setProperty("simmerge.matlab.root", dir.toString());
		ModelFiles.reset();
		install = MatlabSettings.getInstance().getInstallation();
		left = copy("left.mdl");
		// The comparison runs on copies, so anything changed during a test touches the copies and
		// not the resources.
		session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null, left.getPath(),
				copy("right.mdl").getPath(), null, null, null, null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
	}

	private File copy(String name) throws Exception {
		Path to = dir.resolve(name);
		Files.copy(Path.of("src/test/resources/compare", name), to);
		return to.toFile();
	}

	@Test
	void copiesMarkTheChangedBlocks() throws Exception {
		// The bytes are kept to prove the task writes only copies and leaves the compared file
		// untouched.
		byte[] original = Files.readAllBytes(left.toPath());
		File out = dir.resolve("out").toFile();
		HighlightModelsTask task = new HighlightModelsTask(install, null, session, out, false);
		task.run();
		assertTrue(task.wasSuccessful());
		assertArrayEquals(original, Files.readAllBytes(left.toPath()));
		ModelStore store = ModelFiles.getStore(install);
		store.load(new File(out, "left/left.mdl"));
		store.load(new File(out, "right/right.mdl"));
		// The changed Gain is marked and the unchanged Out1 is not; on the right, the added Scope
		// is marked.
		assertEquals("find", store.getParameter("left/Gain", "HiliteAncestors"));
		assertNull(store.getParameter("left/Out1", "HiliteAncestors"));
		assertEquals("find", store.getParameter("right/Scope", "HiliteAncestors"));
	}

	/**
	 * A block whose mask parameter or whose chart's state changed is marked in the copy too; two
	 * versions of a model with one file name each get their own copy.
	 */
	@Test
	void copiesMarkBlocksHoldingChangedElements() throws Exception {
		Path changed = Files.copy(Path.of("src/test/resources/loadtest_changed.mdl"),
				Files.createDirectories(dir.resolve("changed")).resolve("loadtest.mdl"));
		session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				"src/test/resources/loadtest.mdl", changed.toString(), null, null, null, null, null, null, null, null, null,
				null, null);
		assertTrue(session.run(null, null, null));
		File out = dir.resolve("out").toFile();
		HighlightModelsTask task = new HighlightModelsTask(install, null, session, out, false);
		task.run();
		assertTrue(task.wasSuccessful());
		ModelStore store = ModelFiles.getStore(install);
		store.load(new File(out, "left/loadtest.mdl"));
		assertEquals("find", store.getParameter("loadtest/Sub", "HiliteAncestors"));
		assertEquals("find", store.getParameter("loadtest/Chart", "HiliteAncestors"));
		// Both copies hold the model "loadtest", so the left one is closed before the right one is
		// loaded under the same name.
		store.close("loadtest", 0);
		store.load(new File(out, "right/loadtest.mdl"));
		assertEquals("find", store.getParameter("loadtest/Scope", "HiliteAncestors"));
	}

	@Test
	void unsavedModelInMatlabStopsTheExport() throws Exception {
		ModelStore store = ModelFiles.getStore(install);
		store.load(left);
		// Setting a parameter through the store leaves left changed but unsaved, which makes the
		// task refuse the export.
		store.setParameter("left/Gain", "Gain", "3");
		HighlightModelsTask task = new HighlightModelsTask(install, null, session, dir.resolve("out").toFile(), false);
		task.run();
		assertFalse(task.wasSuccessful());
		// The failed export leaves the unsaved change in place.
		assertTrue(store.isDirty("left"));
	}

	/**
	 * A command-line comparison with the highlight preference marks the changes in MATLAB.
	 */
	@Test
	void commandLineComparisonHighlightsInMatlab() throws Exception {
		// With a MatlabBatchJob passed to run, the marks are read straight from the store, without
		// loading an output copy.
		assertTrue(session.run(null, new MatlabBatchJob(session, install), null));
		ModelStore store = ModelFiles.getStore(install);
		assertEquals("find", store.getParameter("left/Gain", "HiliteAncestors"));
		assertNull(store.getParameter("left/Out1", "HiliteAncestors"));
	}
}
