/*
 * Loads the Stateflow chart of the loader test model from both .mdl and .slx and checks its
 * states, junction and default transition. It renders the chart with StateflowRenderer and checks
 * the SVG geometry, then compares the model with an edited copy of its text to check which chart
 * objects are reported changed. attributes flattens SVG elements into strings for list comparison,
 * and chartChanges walks the diff tree to collect changed Stateflow objects.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * Renders and compares the Stateflow chart of the loader test model.
 */
class StateflowChartTest {

	@TempDir
	Path dir;

	/**
	 * For each element with the tag, in document order, joins the named attributes with single
	 * spaces; an empty name stands for the element's text. For example, a rect with x 30, y 40,
	 * width 90 and height 60 gives "30 40 90 60". An absent attribute reads as an empty string,
	 * which leaves a double space inside the result.
	 */
	private static List<String> attributes(Document svg, String tag, String... names) {
		List<String> found = new ArrayList<>();
		NodeList nodes = svg.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			StringBuilder text = new StringBuilder();
			for (String name : names) {
				text.append(name.isEmpty() ? nodes.item(i).getTextContent() : ((Element) nodes.item(i)).getAttribute(name))
						.append(' ');
			}
			found.add(text.toString().trim());
		}
		return found;
	}

	@ParameterizedTest
	@ValueSource(strings = { "loadtest.mdl", "loadtest.slx" })
	void loadedChartRendersEveryStateTransitionAndJunction(String file) throws Exception {
		// The chart is the first one under the loaded model's parent.
		ChartModel chart = ModelLoader.load(MdlModelLoaderTest.resource(file), null).parent.getCharts().iterator().next();
		List<String> states = new ArrayList<>();
		for (IdentifiedNode state : chart.getGroups()) {
			states.add(state.getName());
		}
		// Group order follows the file, On before Off.
		assertEquals(List.of("On", "Off"), states);
		assertEquals(1, chart.getConnectives().size());
		Link first = chart.getLinks().iterator().next();
		assertTrue(first.isDefaultTransition());
		assertEquals("On", first.getTarget().getName());

		IconData icon = new StateflowRenderer().render(chart, "Chart");
		Document svg = KeyMapper.parseDocument(icon.getData());
		List<String> boxes = attributes(svg, "rect", "x", "y", "width", "height");
		// contains is used, so other rect elements in the image do not break the check.
		assertTrue(boxes.contains("30 40 90 60") && boxes.contains("220 40 90 60"), boxes.toString());
		// The junction, and the dot a default transition starts from.
		assertEquals(List.of("170 170 7", "75 15 6"), attributes(svg, "circle", "cx", "cy", "r"));
		// The empty name makes attributes read each text element's content, which includes the
		// transition labels.
		assertTrue(attributes(svg, "text", "").containsAll(List.of("On", "Off", "{y = 0;}", "[u > 0]", "[u < 0]")));
		// Each of the four transitions is a line and an arrowhead.
		assertEquals(8, svg.getElementsByTagName("path").getLength());
	}

	/**
	 * The changed Stateflow objects by kind and name (a transition by its label), with the change
	 * of the right side.
	 */
	private static Map<String, String> chartChanges(DiffItem item, Map<String, String> out) {
		ExactMatch m = item.getMatch();
		ModelElement e = m.getElement();
		// Unchanged or non-Stateflow items add nothing, but their children are still walked.
		if (m.getState() != NodeState.UNCHANGED && e instanceof StateflowNode) {
			// A transition is keyed by its label, other objects by name; for example the key
			// "state Off" maps to CHANGED. With a TreeMap the result does not depend on traversal
			// order, and a repeated key keeps the last value.
			out.put(e.getKind() + " " + (e instanceof Link ? e.getLabel() : e.getName()), m.getRightKind().toString());
		}
		for (Object child : item.getChildren()) {
			chartChanges((DiffItem) child, out);
		}
		return out;
	}

	@Test
	void comparingChartVersionsGivesRenamedMovedAndAddedObjects() throws Exception {
		// The copy renames Off to Idle, moves On's box from y 40 to 50, and inserts a new
		// transition labelled [u == 0] before the first instance block.
		Path left = MdlModelLoaderTest.resource("loadtest.mdl").toPath();
		String text = Files.readString(left, StandardCharsets.UTF_8)
				.replace("\"Off\"", "\"Idle\"")
				.replace("[30 40 90 60]", "[30 50 90 60]")
				.replace("  instance {", "  transition {\n    id 13\n    labelString \"[u == 0]\"\n"
						+ "    src {\n      id 8\n      intersection [7 0 -1 0 177 163 0 0]\n    }\n"
						+ "    dst {\n      id 7\n      intersection [3 0 1 0.2 238 100 0 0]\n    }\n"
						+ "    chart 2\n    linkNode [2 12 0]\n  }\n  instance {");
		Path right = dir.resolve("loadtest.mdl");
		Files.writeString(right, text, StandardCharsets.UTF_8);

		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				left.toString(), right.toString(), "", "", "", null, null, null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		// The renamed state is still keyed Off, so the name comes from the matched element's old
		// name; On is changed by its move.
		Map<String, String> expected = new TreeMap<>();
		expected.put("state On", "CHANGED");
		expected.put("state Off", "CHANGED");
		expected.put("transition [u == 0]", "ADDED");
		assertEquals(expected, chartChanges(session.getDiffTree(), new TreeMap<>()));
	}
}
