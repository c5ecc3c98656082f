/*
 * Checks that the Break Links and Compare Workspace preferences reach the DiffSession that
 * ParentWindow builds. sessions writes two minimal model files, fills both sides of the window on
 * the event thread, optionally switches to merge mode, and returns what createSession gives. The
 * preferences are shared state, so each test sets them before calling sessions, and
 * resetPreferences sets both back to false afterwards.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Break Links and Compare Workspace boxes of the model selection window decide what the
 * comparison it starts does.
 */
class SetupChoicesTest {
	@TempDir
	Path dir;

	@AfterEach
	void resetPreferences() {
		AppPreferences.getInstance().breakLinksPref.setValue(false);
		AppPreferences.getInstance().compareWorkspace.setValue(false);
	}

	/**
	 * Returns the session in a one-element array. A failure from createSession is caught inside
	 * the lambda, because a Runnable cannot throw checked exceptions, and is rethrown on the test
	 * thread only after the window has been disposed.
	 */
	private DiffSession[] sessions(boolean merge) throws Exception {
		// ParentWindow is a real window, so the test is skipped when headless.
		assumeFalse(GraphicsEnvironment.isHeadless());
		File left = Files.writeString(dir.resolve("left.mdl"), "Model {\n}\n").toFile();
		File right = Files.writeString(dir.resolve("right.mdl"), "Model {\n}\n").toFile();
		DiffSession[] result = new DiffSession[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			ParentWindow window = new ParentWindow(null, null, null, null);
			window.setModel(ModelSide.Left, left.getPath());
			window.setModel(ModelSide.Right, right.getPath());
			if (merge) {
				window.showMergeMode();
			}
			try {
				result[0] = window.createSession();
			} catch (Exception e) {
				failure[0] = e;
			}
			window.dispose();
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return result;
	}

	@Test
	void compareWorkspaceBoxMakesTheComparisonReadTheWorkspaces() throws Exception {
		// With both preferences reset to false, a comparison does not read the workspaces.
		assertFalse(sessions(false)[0].isWorkspaceDiff());
		AppPreferences.getInstance().compareWorkspace.setValue(true);
		assertTrue(sessions(false)[0].isWorkspaceDiff());
	}

	@Test
	void breakLinksAppliesToAComparisonButNotToAMerge() throws Exception {
		AppPreferences.getInstance().breakLinksPref.setValue(true);
		assertTrue(sessions(false)[0].isBreakLinks());
		// The same preference that sets break links for a comparison is ignored once merge mode is
		// shown.
		assertFalse(sessions(true)[0].isBreakLinks());
	}
}
