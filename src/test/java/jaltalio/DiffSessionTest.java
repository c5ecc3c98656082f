/*
 * Runs DiffSession comparisons on model files from the test resources and flattens the resulting
 * DiffItem tree into a sorted map of changed elements, so each test states its expected
 * differences as one map. Two-way runs pass no base path; three-way runs pass one, and some tests
 * also pick a subsystem on each side, go through a review file, or break library links with a
 * setup command. Every session must have run successfully before its tree or results are read.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * Compares hand-made models as SimMerge does and checks the differences found.
 */
class DiffSessionTest {

	private static String path(String name) {
		return new File("src/test/resources/compare/" + name).getPath();
	}

	private static DiffSession compare(String base, String left, String right) throws Exception {
		// A null base chooses both the two-way mode and a null base path.
		DiffConfig config = new DiffConfig(OperationMode.COMPARISON, base == null ? DiffWays.TWO_WAY : DiffWays.THREE_WAY);
		// The three empty strings select no subsystem for base, left and right, so whole models
		// are compared; the subsystem tests fill them in that order.
		DiffSession session = new DiffSession(config, base == null ? null : path(base), path(left), path(right), "", "",
				"", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		return session;
	}

	/**
	 * The changed elements by kind and name (a line by its source and destination; a deleted
	 * element marked), with their state and the change of each side.
	 */
	private static Map<String, String> changes(DiffItem item, Map<String, String> out) {
		ExactMatch m = item.getMatch();
		// Only rows that are not UNCHANGED are recorded, but the walk still descends into
		// unchanged rows, since a changed block can lie below an unchanged parent.
		if (m.getState() != NodeState.UNCHANGED) {
			ModelElement e = m.getElement();
			// A line is keyed by its end blocks, so a line from Gain to Out1 becomes "Line
			// Gain>Out1".
			String name = e instanceof BlockElementPair
					? ((BlockElementPair) e).getSourceBlock().getName() + ">" + ((BlockElementPair) e).getDestinationBlock().getName()
					: e.getName();
			// The suffix keeps a deleted element apart from an added one of the same kind and
			// name, as with the two "Block Const" keys in the rules test; without it the second
			// would overwrite the first.
			String deleted = m.getRightKind() == ChangeKind.DELETED ? " deleted" : "";
			// Key "kind name" with the optional suffix, value "state leftKind rightKind"; a Scope
			// present only on the right gives "Block Scope" to "CHANGED UNCHANGED ADDED".
			out.put(e.getKind() + " " + name + deleted, m.getState() + " " + m.getLeftKind() + " " + m.getRightKind());
		}
		for (Object child : item.getChildren()) {
			changes((DiffItem) child, out);
		}
		return out;
	}

	@Test
	void twoWayFindsChangedAddedDeletedAndMoved() throws Exception {
		DiffSession session = compare(null, "left.mdl", "right.mdl");
		// Map equality ignores map type and order; TreeMap only makes a failure message print
		// sorted.
		Map<String, String> expected = new TreeMap<>();
		expected.put("Block Gain", "CHANGED UNCHANGED CHANGED");
		expected.put("Block In1", "CHANGED UNCHANGED CHANGED");
		expected.put("Block Scope", "CHANGED UNCHANGED ADDED");
		// The Gain-to-Out1 line of left.mdl has no counterpart in right.mdl, so the right side
		// reports it deleted.
		expected.put("Line Gain>Out1 deleted", "CHANGED UNCHANGED DELETED");
		assertEquals(expected, changes(session.getDiffTree(), new TreeMap<>()));
	}

	@Test
	void identicalModelsGiveNoDifference() throws Exception {
		DiffSession session = compare(null, "left.mdl", "left.mdl");
		assertEquals(Map.of(), changes(session.getDiffTree(), new TreeMap<>()));
		// Besides having no changed rows, the root row itself is UNCHANGED.
		assertEquals(NodeState.UNCHANGED, session.getDiffTree().getState());
		// A masked subsystem: its mask and mask parameter are paired as well.
		assertEquals(Map.of(), changes(compare(null, "../loadtest.mdl", "../loadtest.mdl").getDiffTree(), new TreeMap<>()));
	}

	@Test
	void threeWayTellsLeftChangeRightChangeAndConflictApart() throws Exception {
		// The state tells which side departed from base: Const changed on the left only, Scope
		// added on the right only, and Gain changed on both sides, which gives CONFLICT.
		DiffSession session = compare("base.mdl", "left3.mdl", "right3.mdl");
		Map<String, String> expected = new TreeMap<>();
		expected.put("Block Const", "LEFT_CHANGE CHANGED UNCHANGED");
		expected.put("Block Gain", "CONFLICT CHANGED CHANGED");
		expected.put("Block Scope", "RIGHT_CHANGE UNCHANGED ADDED");
		assertEquals(expected, changes(session.getDiffTree(), new TreeMap<>()));
	}

	/**
	 * An attribute the built-in rules exclude (SID) makes no difference; a block parameter does.
	 */
	@Test
	void excludedAttributeMakesNoDifference() throws Exception {
		DiffSession session = compare(null, "left.mdl", "sid_right.mdl");
		assertEquals(Map.of("Block Gain", "CHANGED UNCHANGED CHANGED"), changes(session.getDiffTree(), new TreeMap<>()));
	}

	/**
	 * A renamed block of one type with equal parameters is paired; a block of one name but
	 * another block type is not.
	 */
	@Test
	void blocksPairByTypeAndParametersNotByNameAlone() throws Exception {
		DiffSession session = compare(null, "rules_left.mdl", "rules_right.mdl");
		Map<String, String> expected = new TreeMap<>();
		// Const appears once added and once deleted, because blocks of one name but different
		// types stay unpaired.
		expected.put("Block Const", "CHANGED UNCHANGED ADDED");
		expected.put("Block Const deleted", "CHANGED UNCHANGED DELETED");
		expected.put("Block G1", "CHANGED UNCHANGED CHANGED");
		assertEquals(expected, changes(session.getDiffTree(), new TreeMap<>()));
	}

	/**
	 * Subsystems given for the sides are compared with each other, whatever their names, and
	 * nothing outside them; a review file of the comparison compares them again.
	 */
	@Test
	void subsystemsAreComparedAloneWhateverTheirNames(@TempDir Path dir) throws Exception {
		// "Ctrl" and "Ctrl2" are the left and right subsystems; the base subsystem is empty
		// because there is no base model.
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				path("subs_left.mdl"), path("subs_right.mdl"), "", "Ctrl", "Ctrl2", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		Map<String, String> expected = Map.of("Block K", "CHANGED UNCHANGED CHANGED");
		assertEquals(expected, changes(session.getResults(), new TreeMap<>()));
		File prf = dir.resolve("review.html").toFile();
		// The export writes the session to review.html; PrfLoader reads it back and ReviewModel
		// builds a new session from it, which must be run again before it has results.
		new PrfExporter(session, prf, new ReportOptionsBuilder().build(), null).run();
		DiffSession reviewed = new ReviewModel(PrfLoader.load(prf)).getSession();
		assertTrue(reviewed.run(null, null, null));
		// Getting the same single change again shows the review file carries the subsystem choice.
		assertEquals(expected, changes(reviewed.getResults(), new TreeMap<>()));
	}

	/**
	 * Three-way, a block deleted in the left subsystem is one row with its right and base
	 * versions, also when the subsystems lie at other places in their models.
	 */
	@Test
	void threeWaySubsystemsPairRightAndBaseWhereverTheyLie() throws Exception {
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.THREE_WAY), path("subs_base3.mdl"),
				path("subs_deep.mdl"), path("subs_right3.mdl"), "Ctrl3", "A/Ctrl", "Ctrl2", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		// D is missing on the left only, so its row is a LEFT_CHANGE with left kind DELETED.
		assertEquals(Map.of("Block D", "LEFT_CHANGE DELETED UNCHANGED"), changes(session.getResults(), new TreeMap<>()));
	}

	/**
	 * With Break Links, the left setup's addpath finds the library, and the linked block is
	 * compared as the library block it links to; the model file keeps its link.
	 */
	@Test
	void breakLinksComparesLinkedBlocksAsTheirLibraryBlocks() throws Exception {
		// The installation resolved later for the broken session is looked up under target.
		System.setProperty("simmerge.matlab.root", new File("target").getAbsolutePath());
		String dir = "src/test/resources/breaklinks/";
		// A setup command adding the library folder to the path, made absolute so it does not
		// depend on the working directory.
		String setup = "addpath('" + new File(dir + "lib").getAbsolutePath() + "')";
		DiffSession linked = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null, dir + "left.mdl",
				dir + "right.mdl", "", "", "", null, null, null, null, null, null, null, null);
		assertTrue(linked.run(null, null, null));
		// Without breaking links, the linked Amp block is reported as changed.
		assertTrue(changes(linked.getResults(), new TreeMap<>()).containsKey("Block Amp"));
		DiffSession broken = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null, dir + "left.mdl",
				dir + "right.mdl", "", "", "", null, null, null, null, null,
				new TreeTriple(null, new ResourceRef(ResourceKind.Commands, setup), null), null, null);
		// The provider hands this session the installation resolved from the root set above.
		broken.setMatlabProvider(() -> MatlabSettings.getInstance().getInstallation());
		assertTrue(broken.run(null, null, null));
		assertEquals(Map.of(), changes(broken.getResults(), new TreeMap<>()));
		assertTrue(java.nio.file.Files.readString(new File(dir + "left.mdl").toPath()).contains("Reference"));
	}
}
