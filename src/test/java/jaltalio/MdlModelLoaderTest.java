/*
 * Loads .mdl files with ModelLoader and checks what comes out: the block tree with its attributes,
 * subsystem paths, mask values, lines with branches, annotations and chart data. TargetLink data
 * is moved out of mask strings into its own attribute. Malformed files are written to a temporary
 * folder, and the ModelException message must carry a line and column position. Where two files
 * hold the same tree, checkTree holds the shared assertions.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads .mdl files as the command line does.
 */
class MdlModelLoaderTest {

	/**
	 * JUnit fills this field with a new temporary folder before each test, so the bad.mdl files
	 * from different tests never meet.
	 */
	@TempDir
	Path dir;

	static File resource(String name) {
		// getResource returns null for a name missing from the test classpath, so a wrong name
		// ends in a NullPointerException here rather than a missing file later.
		return new File(MdlModelLoaderTest.class.getResource("/" + name).getFile());
	}

	/**
	 * Checks the tree both test models hold.
	 */
	static void checkTree(RefNode model) {
		assertEquals("loadtest", model.getLabel());
		TargetNode root = model.root;
		List<String> names = new ArrayList<>();
		for (ModelNode block : root.getChildNodes()) {
			names.add(block.getName());
		}
		// List equality checks order as well as names, so the children must come back in exactly
		// this sequence.
		assertEquals(List.of("In1", "Gain", "Sub", "Chart", "Out1", "Out2"), names);

		ModelNode gain = NodeChecks.findChild(root, "Gain");
		assertEquals("2.5", gain.getAttribute("Gain").getValue().getText());

		ModelNode sub = NodeChecks.findChild(root, "Sub");
		assertTrue(NodeChecks.isSubsystem(sub));
		assertEquals("loadtest/Sub/y", NodeChecks.findChild(sub.getTarget(), "y").getPath());
		assertEquals("10", sub.getMaskTable().getEntries().get(0).getProperty("Value").getValue().getText());

		List<BlockElement> lines = root.getLines();
		assertEquals(4, lines.size());
		// The child at index 1 of the first line is cast to BlockElement and must be a branch
		// running from In1 to Chart.
		BlockElement branch = (BlockElement) lines.get(0).getChildren().get(1);
		assertEquals("In1", branch.getSourceGraphic().getName());
		assertEquals("Chart", branch.getTargetGraphic().getName());
		assertEquals(100, branch.getRoute().getBendpoints().get(1).dy);
		assertEquals("A note", root.getAnnotations().get(0).getTextProperty().getValue().getText());

		// Only the first chart the iterator gives is checked, and its block must be the very node
		// found under the root.
		ChartModel chart = model.parent.getCharts().iterator().next();
		assertEquals(NodeChecks.findChild(root, "Chart"), chart.getBlock());
		assertEquals(2, chart.getDataItems().size());
		assertTrue(chart.getDataItems().get(0).isInput());
		assertNotNull(chart.getDataItems().get(0).getAttribute("port"));
	}

	@Test
	void loadsModelTree() throws Exception {
		RefNode model = ModelLoader.load(resource("loadtest.mdl"), null);
		checkTree(model);
		assertEquals("9.3", model.getAttribute("Version").getValue().getText());
	}

	@Test
	void movesTargetLinkDataOnLoad() throws Exception {
		RefNode model = ModelLoader.load(resource("targetlink.mdl"), null);
		assertTrue(model.isTargetLink());
		ModelNode block = NodeChecks.findChild(model.root, "TLGain");
		// The mask value keeps a [TargetLink] marker where the data stood, while the data itself
		// is parsed into the TargetLink attribute.
		assertEquals("2|[TargetLink]|", block.getAttribute("MaskValueString").getValue().getText());
		TargetLinkData data = (TargetLinkData) block.getAttribute("TargetLink").getValue();
		assertEquals("x", data.getEntries().get("name").getValue().asString());
		// Data that is no TargetLink data is kept in the mask as it was.
		ModelNode bad = NodeChecks.findChild(model.root, "TLBadData");
		assertEquals("2|{'output'}|", bad.getAttribute("MaskValueString").getValue().getText());
		assertNull(bad.getAttribute("TargetLink"));
		Annotation note = model.root.getAnnotations().get(0);
		assertEquals("note [TargetLink] end", note.getTextProperty().getValue().getText());
		assertNotNull(note.getAttribute("TargetLink"));
	}

	private File write(String text) throws IOException {
		Path file = dir.resolve("bad.mdl");
		Files.writeString(file, text, StandardCharsets.UTF_8);
		return file.toFile();
	}

	private String loadError(String text) throws IOException {
		File file = write(text);
		// assertThrows fails the test unless loading throws a ModelException, and hands that
		// exception back for its message.
		return assertThrows(ModelException.class, () -> ModelLoader.load(file, null)).getMessage();
	}

	@Test
	void unterminatedStringIsReportedWithPosition() throws Exception {
		String message = loadError("Model {\n  Name \"abc\n}\n");
		assertTrue(message.contains("[Line 2:8] String token is incomplete"), message);
	}

	@Test
	void unterminatedArrayIsReportedWithPosition() throws Exception {
		String message = loadError("Model {\n  Location [1 2");
		// The bracket of "  Location [1 2" sits at column 12, and the file ends before the array
		// closes.
		assertTrue(message.contains("[Line 2:12] Array token is incomplete"), message);
	}

	@Test
	void strayArrayEndIsReportedWithPosition() throws Exception {
		String message = loadError("Model {\n  Name ]\n}\n");
		assertTrue(message.contains("[Line 2:8] Encountered array terminator"), message);
	}

	@Test
	void extraCloseBraceIsReportedWithPosition() throws Exception {
		String message = loadError("Model {\n  Name \"m\"\n}\n}\n");
		// The fourth line holds only the extra brace, so the error points at column 1.
		assertTrue(message.contains("[Line 4:1] Too many close braces"), message);
	}

	@Test
	void fileWithoutModelIsRefused() throws Exception {
		String message = loadError("# only a comment\nSomething {\n}\n");
		assertTrue(message.contains("Not a Simulink model file"), message);
	}

	@Test
	void unsupportedEncodingIsRefused() throws Exception {
		File file = write("Model {\n  SavedCharacterEncoding  \"no-such-charset\"\n}\n");
		// A charset name that Java does not know gives the narrower ModelEncodingException, not
		// only a message.
		assertThrows(ModelEncodingException.class, () -> ModelLoader.load(file, null));
	}
}
