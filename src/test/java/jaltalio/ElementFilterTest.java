/*
 * Runs one two-way comparison of left.mdl and right.mdl and walks its DiffItem tree, collecting
 * the names of changed rows a filter keeps. Tests change a filter's element-type patterns, mode
 * and rules between walks and check which names survive. The last test saves a filter through
 * FilterStore, reloads it with FilterRegistry and applies it through the static
 * ElementFilter.keeps instead of a filter object.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * What a filter hides and keeps, on the differences of two hand-made models.
 */
class ElementFilterTest {
	private static DiffItem diffTree() throws Exception {
		DiffConfig config = new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY);
		DiffSession session = new DiffSession(config, null, "src/test/resources/compare/left.mdl",
				"src/test/resources/compare/right.mdl", "", "", "", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		return session.getDiffTree();
	}

	/** The names of the changed rows the filter keeps. */
	private static Set<String> kept(DiffItem item, ElementFilter filter, Set<String> out) {
		// Unchanged rows are never collected whatever the filter says, but their children are
		// still visited.
		if (item.getMatch().getState() != NodeState.UNCHANGED && filter.matches(item)) {
			out.add(item.getName());
		}
		for (Object child : item.getChildren()) {
			kept((DiffItem) child, filter, out);
		}
		return out;
	}

	@Test
	void modeAndTypesChooseTheRowsTheFilterHides() throws Exception {
		DiffItem tree = diffTree();
		ElementFilter filter = new ElementFilter("gains and scopes");
		// A new filter with no types keeps every changed row.
		assertTrue(kept(tree, filter, new HashSet<>()).containsAll(Arrays.asList("Gain", "In1", "Scope")));

		// "g?IN" has to match Gain for the assertions below to hold, so matching ignores case and
		// "?" stands for one character; "In1" matches neither pattern.
		filter.setElementTypes(Arrays.asList("g?IN", "Sc*"));
		Set<String> kept = kept(tree, filter, new HashSet<>());
		// In the starting mode, rows whose type matches a pattern are hidden.
		assertFalse(kept.contains("Gain"));
		assertFalse(kept.contains("Scope"));
		assertTrue(kept.contains("In1"));

		// Exclude turns it round: only rows of matching types are kept.
		filter.setMode(FilterMode.Exclude);
		kept = kept(tree, filter, new HashSet<>());
		assertTrue(kept.containsAll(Arrays.asList("Gain", "Scope")));
		assertFalse(kept.contains("In1"));
	}

	@Test
	void theFirstMatchingRuleDecides() throws Exception {
		DiffItem tree = diffTree();
		ElementFilter filter = new ElementFilter("rules");
		// "*" matches every type, so the rules alone decide.
		filter.setElementTypes(Arrays.asList("*"));
		// The settings start as Attribute target and Exclude mode: the rule hides rows by name.
		assertEquals(new FilterRule("gain", FilterTarget.Attribute, FilterMode.Exclude).toString(),
				filter.addRule("gain").toString());
		// Each rule takes its target and mode from the settings at the moment addRule is called,
		// so changing them between calls gives three different rules.
		filter.settings.setTarget(FilterTarget.Element);
		filter.addRule("Scope");
		filter.settings.setMode(FilterMode.Include);
		// The catch-all rule comes last; since the first matching rule decides, Gain and Scope
		// stay hidden by the earlier rules and only rows no earlier rule matches, such as In1, are
		// kept.
		filter.addRule("*");
		Set<String> kept = kept(tree, filter, new HashSet<>());
		assertFalse(kept.contains("Gain"));
		assertFalse(kept.contains("Scope"));
		assertTrue(kept.contains("In1"));
	}

	@Test
	void savedFilterLoadsBackAndHidesInTheTree() throws Exception {
		ElementFilter filter = new ElementFilter("no gains");
		filter.setElementTypes(Arrays.asList("Gain"));
		// The file goes to the filters folder of the real config directory, where loadDefaults
		// reads it, so it is deleted in finally.
		File folder = new File(com.garravik.product.simmerge.SimMerge.getConfigDir(), "filters");
		folder.mkdirs();
		// With an empty set of names already taken, the file name is derived from the filter name
		// alone.
		File file = new File(folder, FilterStore.uniqueFileName(new TreeSet<>(), filter.getName()));
		FilterStore.getInstance().saveFilter(filter, file);
		// Clearing the store before loadDefaults makes the loaded filter the first entry.
		FilterStore.getInstance().getFilters().clear();
		try {
			FilterRegistry.getInstance().loadDefaults();
			assertEquals("no gains", FilterStore.getInstance().getFilters().get(0).getName());
			Set<String> kept = new HashSet<>();
			collectKept(diffTree(), kept);
			assertFalse(kept.contains("Gain"));
			assertTrue(kept.contains("In1"));
		} finally {
			FilterStore.getInstance().getFilters().clear();
			file.delete();
		}
	}

	private static void collectKept(DiffItem item, Set<String> out) {
		// keeps applies the filters loaded in the store rather than a filter passed in.
		if (item.getMatch().getState() != NodeState.UNCHANGED && ElementFilter.keeps(item)) {
			out.add(item.getName());
		}
		for (Object child : item.getChildren()) {
			collectKept((DiffItem) child, out);
		}
	}
}
