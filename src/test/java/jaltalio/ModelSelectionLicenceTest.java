/*
 * Points the licence registry at a store in a temporary directory and sets network licence
 * settings for a server that refuses. It then presses the default button of a model selection
 * window given two minimal models. The selection window must still be displayable afterwards, and
 * the number of displayable DiffController windows must not grow.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model selection window starts a comparison only once its licence is checked out: with a
 * network licence that the licence server refuses, no results window opens.
 */
class ModelSelectionLicenceTest {
	@Test
	void startWithRefusedNetworkLicenceOpensNoResultsWindow(@TempDir Path dir) throws Exception {
		// Without a display the test is skipped.
		assumeFalse(GraphicsEnvironment.isHeadless());
		LicenseRegistry.getInstance().store = new LicenseManager2(dir.toFile());
		LicenseSettings settings = LicenseSettings.create();
		settings.setType(LicenseType.NETWORK);
		settings.setServerAddress("licsrv.local");
		settings.setServerPort(27000);
		settings.setEmail("user@example.com");
		LicenseRegistry.getInstance().setSettings(settings);
		// Each model is just a Model section with a Version, enough for the window to take the
		// paths.
		File left = Files.writeString(dir.resolve("left.mdl"), "Model {\n  Version 9.3\n}\n").toFile();
		File right = Files.writeString(dir.resolve("right.mdl"), "Model {\n  Version 9.3\n}\n").toFile();
		// Counted before the start button is pressed, so results windows already open in this JVM
		// do not affect the check.
		long resultsWindows = countResultsWindows();
		ParentWindow[] window = new ParentWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new ParentWindow(null, null, null, null);
			window[0].setModel(ModelSide.Left, left.getPath());
			window[0].setModel(ModelSide.Right, right.getPath());
			window[0].setVisible(true);
			// Clicking the default button starts the comparison.
			window[0].getRootPane().getDefaultButton().doClick();
		});
		// This empty task runs only after the events already queued, including any the click
		// posted, so their effects are visible below.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(window[0].isDisplayable());
		assertEquals(resultsWindows, countResultsWindows());
		SwingUtilities.invokeAndWait(window[0]::dispose);
	}

	private static long countResultsWindows() {
		// Only displayable windows count. Disposed windows that getWindows still returns are
		// ignored.
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof DiffController && w.isDisplayable()).count();
	}
}
