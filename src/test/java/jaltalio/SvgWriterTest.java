/*
 * Builds a small chart by hand, renders it with SvgWriter, and checks the SVG width, the point the
 * writer records for the watermark, that a path is present, and that PNG conversion works. A
 * truncated document must make KeyMapper.parseDocument throw SvgParseException. state and chart
 * fix the geometry that the asserted numbers come from.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Shape;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Renders a small chart of two states, a transition and a junction to SVG.
 */
class SvgWriterTest {

	/**
	 * A state 120 wide and 60 high at y 20; its name is also its label. The states at x 20 and 220
	 * together span x 20 to 340.
	 */
	private static StateSpec state(String name, double x) {
		return new StateSpec(name, new BoundingBox(x, 20, 120, 60), name,
				new ShapeStyle(Color.WHITE, Color.BLACK, 1f), new TextStyle("SansSerif", 0, 12, Color.BLACK),
				BoxShape.ROUNDED_RECTANGLE, 0, false, -1, false, false, false, "", false, false, false, false,
				false, "", false, false, Margins.ZERO, true, false);
	}

	private static LineGroup chart() {
		TextStyle text = new TextStyle("SansSerif", 0, 12, Color.BLACK);
		// The connector runs from (140, 50), the right edge of the first state (20 + 120), to
		// (220, 50), the left edge of the second; y 50 is the middle of 20 to 80.
		Shape path = GraphicsUtil.createConnector(2, 140, 50, 140, 50, 4, 220, 50, 220, 50,
				Double.NaN, Double.NaN, 8);
		TransitionSpec transition = new TransitionSpec("3", path, ShapeStyle.ofStrokeWidth(Color.BLUE, 1f),
				true, "go", null, text, -1, 8, "2", false, false, true, BaselineShift.STANDARD, false);
		Junction junction = new Junction("4", 180, 120, 7, ShapeStyle.of(null, Color.ORANGE),
				JunctionKind.CONNECTIVE, "", null, text, false);
		return LineGroup.of(List.of(transition), List.of(state("1", 20), state("2", 220)), List.of(junction),
				List.of(), null);
	}

	@Test
	void rendersChartToSvgSizedToItsContent() throws Exception {
		SvgWriter writer = new SvgWriter();
		byte[] svg = writer.renderBytes(chart(), ViewportOptions.withDefaults(null));

		Document document = KeyMapper.parseDocument(svg);
		int width = Integer.parseInt(document.getDocumentElement().getAttribute("width"));
		// States span x 20..340; with padding 10 the canvas is at least 340 wide.
		assertTrue(width >= 340, "width " + width);
		// The watermark sits at the first state's top-left corner.
		assertEquals(20.0, writer.getLastPoint().getX());
		assertEquals(20.0, writer.getLastPoint().getY());
		// The transition is drawn as a path element.
		assertTrue(new String(svg, StandardCharsets.UTF_8).contains("<path"));
		// The SVG converts to a non-empty PNG without throwing.
		assertTrue(KeyMapper.toPngBytes(svg).length > 0);
	}

	@Test
	void brokenSvgEndsInParseException() {
		// The input ends inside an attribute, so parsing cannot complete.
		assertThrows(SvgParseException.class,
				() -> KeyMapper.parseDocument("<svg width=".getBytes(StandardCharsets.UTF_8)));
	}
}
