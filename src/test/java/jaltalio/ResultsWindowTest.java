/*
 * Opens DiffController windows on the event thread and drives them through NextDiffListener.step,
 * the attribute table's mouse handling, the refresh action, and the sync listeners backed by a
 * MatlabEngine started in a temporary directory. The comparison runs when WINDOW_OPENED is
 * dispatched, so the session's tree is ready once open returns. detailsMarkChangedValue needs no
 * window and runs the session itself.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.module.matlab.MatlabEngine;
import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * The results window of a two-way comparison: next difference goes from the selected row to the
 * next row whose element changed, refresh compares the models again, and the sync buttons find
 * the rows of what is selected in MATLAB.
 */
class ResultsWindowTest {

	/**
	 * Builds the session without running it. Callers either open a window, which runs it, or call
	 * run.
	 */
	private static DiffSession reportSession() throws Exception {
		String dir = new File("src/test/resources").getAbsolutePath();
		return new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				dir + "/report_left.mdl", dir + "/report_right.mdl", "", "", "", null, null, null, null, null, null,
				null, null);
	}

	/**
	 * Opens the results window of the session. The comparison runs when the window opens. The
	 * window is not shown, nor disposed: that ends the program.
	 */
	private static DiffController open(DiffSession session) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		AtomicReference<DiffController> window = new AtomicReference<DiffController>();
		// Built on the event thread. The separate WINDOW_OPENED event starts the comparison, and
		// invokeAndWait makes both finish before returning.
		SwingUtilities.invokeAndWait(() -> window.set(new DiffController(session, false)));
		SwingUtilities.invokeAndWait(() -> window.get().dispatchEvent(new WindowEvent(window.get(), WindowEvent.WINDOW_OPENED)));
		return window.get();
	}

	@Test
	void nextDifferenceSelectsNextChangedRow() throws Exception {
		DiffController controller = open(reportSession());
		AtomicReference<DiffItem> selected = new AtomicReference<DiffItem>();
		SwingUtilities.invokeAndWait(() -> {
			DiffItem root = controller.getModelTreeView().getModelRoot();
			// Selecting the root first makes the step start from the top of the tree.
			controller.selectItem(root);
			// true steps forward. The test goes forward twice and then back once with false.
			NextDiffListener.step(controller, controller.getModelTreeView(), true, false);
			selected.set(controller.getModelTreeView().getLeadSelectedNode());
		});
		assertNotNull(selected.get());
		// The step skips rows whose line is unchanged.
		assertNotEquals(NodeState.UNCHANGED, selected.get().getLine().getState());
		DiffItem first = selected.get();
		SwingUtilities.invokeAndWait(() -> {
			NextDiffListener.step(controller, controller.getModelTreeView(), true, false);
			selected.set(controller.getModelTreeView().getLeadSelectedNode());
		});
		assertNotEquals(first, selected.get());
		assertNotEquals(NodeState.UNCHANGED, selected.get().getLine().getState());
		SwingUtilities.invokeAndWait(() -> {
			NextDiffListener.step(controller, controller.getModelTreeView(), false, false);
			selected.set(controller.getModelTreeView().getLeadSelectedNode());
		});
		// Stepping back from the second changed row returns to the first.
		assertEquals(first, selected.get());
	}

	/**
	 * Moving the pointer out of the attribute table beside it leaves the window open; over the
	 * details column the view-details button starts at once.
	 */
	@Test
	void pointerLeavingAttributeTableKeepsWindow() throws Exception {
		DiffSession session = reportSession();
		DiffController controller = open(session);
		SwingUtilities.invokeAndWait(() -> {
			controller.selectItem(PeerReviewSection.changedItems(session.getDiffTree().getRoot()).get(0));
			// The attribute table is the view of the scroll pane that is the first component of
			// diffSession.
			JTable table = (JTable) ((JScrollPane) controller.diffSession.getComponent(0)).getViewport().getView();
			// The details column is the last one.
			int details = table.getColumnModel().getColumnCount() - 1;
			// Assumes equal column widths: last index times the first column's width, plus 2
			// pixels, lands just inside the details column. For example, three columns 100 wide
			// give x = 202.
			int x = table.getColumnModel().getColumn(0).getWidth() * details + 2;
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, x, 2, 0, false));
			// Hovering over the details column starts editing at once, which shows the button.
			assertTrue(table.isEditing());
			// x = -1 lies outside the table. Leaving it ends the editing, and the window stays
			// open.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_EXITED, 0, 0, -1, 2, 0, false));
			assertFalse(table.isEditing());
		});
	}

	/**
	 * The details of a changed attribute show its values with the changed parts marked.
	 */
	@Test
	void detailsMarkChangedValue() throws Exception {
		DiffSession session = reportSession();
		assertTrue(session.run(null, null, null));
		DiffItem gain = PeerReviewSection.changedItems(session.getDiffTree().getRoot()).stream()
				.filter(i -> "Gain".equals(i.getMatch().getElement().getName())).findFirst().get();
		DiffAttribute value = new DiffPair(gain.getLine()).getAttributes().stream().filter(a -> "Gain".equals(a.getName()))
				.findFirst().get();
		StyledDocument doc = DiffSessionTab.createDetailsPane(value).getStyledDocument();
		// The text is the left value, a newline, then the right value. Offset 4 is therefore the
		// 4, coloured as a delta.
		assertEquals("2.5\n4", doc.getText(0, doc.getLength()));
		assertEquals(ColorScheme.getInstance().delta.getColor(),
				StyleConstants.getForeground(doc.getCharacterElement(4).getAttributes()));
	}

	/**
	 * Refresh compares the models again after a file changed on disk.
	 */
	@Test
	void refreshComparesChangedFilesAgain(@TempDir Path dir) throws Exception {
		Path left = Files.copy(Path.of("src/test/resources/report_left.mdl"), dir.resolve("report_left.mdl"));
		Path right = Files.copy(Path.of("src/test/resources/report_right.mdl"), dir.resolve("report_right.mdl"));
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				left.toString(), right.toString(), "", "", "", null, null, null, null, null, null, null, null);
		DiffController controller = open(session);
		// The opened session starts with differences.
		assertFalse(PeerReviewSection.changedItems(session.getDiffTree().getRoot()).isEmpty());
		// Overwriting right with left makes the files identical, so a fresh comparison finds
		// nothing.
		Files.copy(left, right, StandardCopyOption.REPLACE_EXISTING);
		SwingUtilities.invokeAndWait(() -> controller.refreshAction.actionPerformed(null));
		// The result is checked right after the event-thread task, so refresh must finish within
		// it.
		assertTrue(PeerReviewSection.changedItems(session.getDiffTree().getRoot()).isEmpty());
	}

	/**
	 * The sync buttons select the row of the block, and of the Stateflow state, selected in MATLAB.
	 */
	@Test
	void syncSelectsRowsOfMatlabSelection(@TempDir Path dir) throws Exception {
		// The MATLAB root goes to this test's directory, and ModelFiles.reset follows before any
		// store is requested.
		System.setProperty("simmerge.matlab.root", dir.toString());
		ModelFiles.reset();
		// The same file on both sides, so the rows exist without any differences.
		String model = new File("src/test/resources/loadtest.mdl").getAbsolutePath();
		DiffController controller = open(new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				model, model, "", "", "", null, null, null, null, null, null, null, null));
		// The model is loaded into the store so MATLAB has it open when blocks are selected.
		ModelFiles.getStore(MatlabSettings.getInstance().getInstallation()).load(new File(model));
		// The engine is started in the same directory as the MATLAB root.
		MatlabEngine matlab = MatlabEngine.start(dir.toFile());
		matlab.selectBlock("loadtest/Gain");
		SwingUtilities.invokeAndWait(() -> new SyncSimulinkListener(controller).actionPerformed(null));
		// The sync listener selects the row of the block selected in MATLAB.
		assertEquals("Gain", controller.getModelTreeView().getLeadSelectedNode().getMatch().getElement().getName());
		matlab.selectStateflow("loadtest/Chart", 7);
		SwingUtilities.invokeAndWait(() -> new SyncStateflowListener(controller).actionPerformed(null));
		// The selected row must be that of the state Off.
		assertEquals("Off", controller.getModelTreeView().getLeadSelectedNode().getMatch().getElement().getName());
	}
}
