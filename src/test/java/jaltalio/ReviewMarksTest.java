/*
 * Checks that a reviewed mark, held in the shared AuditStore, survives a round trip through a Peer
 * Review File, and that the auditing panel handles a selection mixing reviewed and unreviewed
 * rows. The first test runs a two-way comparison and marks its first reviewable leaf through
 * firstChange and mark. It writes the file with PeerReviewTask, reloads it through PrfLoader and
 * ReviewModel, and puts the marks back with AuditStatus.readRecords. It then clears the mark and
 * rewrites the file with ReviewUpdater. AuditStore.getInstance() serves every step, so its
 * modified flag is checked after each load and mark.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * A Peer Review File made from a comparison with one difference marked reviewed, loaded back with
 * its mark, marked again and written back; the auditing tab over rows reviewed and not.
 */
class ReviewMarksTest {
	/**
	 * JUnit gives each test a fresh directory, so the written review.html never carries over
	 * between tests.
	 */
	@TempDir
	Path dir;

	/**
	 * Searches depth-first in child order and returns the first reviewable row that has no
	 * children; reviewable rows with children are searched, not returned. Returns null when the
	 * subtree has no such row.
	 */
	private static DiffItem firstChange(DiffItem item) {
		for (Object child : item.getChildren()) {
			DiffItem row = (DiffItem) child;
			// Only leaves count, so the same search on a reloaded tree reaches the same difference
			// and the two paths can be compared.
			if (AuditStatus.isReviewable(row) && row.getChildren().isEmpty()) {
				return row;
			}
			DiffItem found = firstChange(row);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Builds a record with a fixed reviewer and the given flag, and saves it for one item through
	 * saveRecords, which is what later sets the store's modified flag.
	 */
	private static void mark(DiffItem item, boolean reviewed) {
		AuditRecord record = AuditStatus.createRecord();
		record.setReviewer("ann");
		record.setReviewed(reviewed);
		AuditStore.getInstance().saveRecords(java.util.List.of(Pair.of(item, record)));
	}

	@Test
	void reviewedMarksGoIntoTheFileAndComeBack() throws Exception {
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				"src/test/resources/compare/left.mdl", "src/test/resources/compare/right.mdl", "", "", "", null, null,
				null, null, null, null, null, null);
		// The diff tree that firstChange walks exists only after run succeeds.
		assertTrue(session.run(null, null, null));
		DiffItem changed = firstChange(session.getDiffTree());
		mark(changed, true);

		File prf = dir.resolve("review.html").toFile();
		PeerReviewTask task = new PeerReviewTask(null, session, null, null, null, prf, false, ReviewOptions.defaults());
		task.run();
		assertTrue(task.wasSuccessful());
		// The written HTML summary must count exactly the one row marked above as reviewed.
		assertTrue(java.nio.file.Files.readString(prf.toPath()).contains("Reviewed: 1 of "));

		ReviewModel review = new ReviewModel(PrfLoader.load(prf));
		assertTrue(review.load(null));
		// Marks are read back into the reloaded tree using the loaded data's subtitle; without
		// this step the loaded row would carry no review.
		AuditStatus.readRecords(review.getData().getSubtitle(), review.getResult().getDiffTree());
		DiffItem loaded = firstChange(review.getResult().getDiffTree());
		assertEquals(AuditStatus.pathOf(changed), AuditStatus.pathOf(loaded));
		assertTrue(loaded.getReview().isReviewed());
		// Loading and reapplying marks must not count as an edit.
		assertFalse(AuditStore.getInstance().isModified());

		// Clearing the mark is an edit, so the store turns modified and ReviewUpdater has
		// something to write into the same file.
		mark(loaded, false);
		assertTrue(AuditStore.getInstance().isModified());
		ReviewUpdater updater = new ReviewUpdater(null, review, null, prf, false);
		updater.run();
		// The message shows the updater's error when the write fails.
		assertTrue(updater.succeeded(), String.valueOf(updater.getError()));
		ReviewModel again = new ReviewModel(PrfLoader.load(prf));
		assertTrue(again.load(null));
		AuditStatus.readRecords(again.getData().getSubtitle(), again.getResult().getDiffTree());
		assertFalse(firstChange(again.getResult().getDiffTree()).getReview().isReviewed());
	}

	/**
	 * With one of two selected rows reviewed, the reviewed box is indeterminate, and a comment
	 * applied to both keeps whether each was reviewed.
	 */
	@Test
	void commentOnMixedRowsKeepsTheirReviewedMarks() throws Exception {
		// The controller is a real window, so the test is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				"src/test/resources/report_left.mdl", "src/test/resources/report_right.mdl", "", "", "", null, null, null,
				null, null, null, null, null);
		AtomicReference<DiffController> window = new AtomicReference<DiffController>();
		// The window is built on the event thread; AtomicReference carries it out of the lambda.
		SwingUtilities.invokeAndWait(() -> window.set(new DiffController(session, false)));
		DiffController controller = window.get();
		// The opening event is dispatched directly so the controller's opening handlers run before
		// rows are selected.
		SwingUtilities.invokeAndWait(() -> controller.dispatchEvent(new WindowEvent(controller, WindowEvent.WINDOW_OPENED)));
		List<DiffItem> rows = new ArrayList<>(PeerReviewSection.changedItems(session.getDiffTree().getRoot()));
		// Only reviewable rows can hold records; the test needs at least two of them.
		rows.removeIf(row -> !AuditStatus.isReviewable(row));
		// Marking only the first gives the mixed selection: one reviewed, one not.
		mark(rows.get(0), true);
		AuditingPanel panel = controller.getAuditingPanel();
		// Panel access and its assertion run on the event thread; a failed assertion comes back
		// from invokeAndWait wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			controller.selectItems(rows);
			panel.updateSelection();
			assertEquals(TriState.INDETERMINATE, panel.reviewedBox.getState());
			panel.commentArea.setText("seen");
			panel.apply();
		});
		// Applying the note kept each row's own reviewed flag instead of forcing one value onto
		// both.
		assertTrue(AuditStore.getInstance().getRecord(rows.get(0)).isReviewed());
		assertFalse(AuditStore.getInstance().getRecord(rows.get(1)).isReviewed());
		assertEquals("seen", AuditStore.getInstance().getRecord(rows.get(1)).getNote());
	}
}
