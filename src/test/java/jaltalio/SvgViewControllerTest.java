/*
 * Checks zoom stepping, zoom limits and fit-to-view of SvgViewController over SvgCanvas. It also
 * checks the outline bounds that SelectedElementFactory gives for a selected line branch and a
 * selected transition. open parses a 400 by 200 document, lays the canvas out inside an 840 by 640
 * scroll pane without a border, and creates the controller with an overlay manager that has no
 * overlays. markReady is called last, once canvas, viewport and overlay all exist.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

import com.garravik.module.util.Pair;
import com.github.weisj.jsvg.SVGDocument;

/**
 * Zoom and fit rules of the diagram viewer, on a 400 x 200 document in an 840 x 640 viewport. No
 * window is opened, so the test also runs headless.
 */
class SvgViewControllerTest {

	/**
	 * JUnit creates a new instance for each test, and open sets both fields again.
	 */
	private SvgCanvas canvas;
	private SvgViewController controller;

	private void open() throws Exception {
		byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\" viewBox=\"0 0 400 200\">"
				+ "<rect x=\"10\" y=\"10\" width=\"100\" height=\"50\"/></svg>").getBytes(StandardCharsets.UTF_8);
		SVGDocument document = KeyMapper.toSvgDocument(KeyMapper.parseDocument(svg));
		canvas = new SvgCanvas(document);
		JScrollPane scrollPane = new JScrollPane(canvas);
		// With no border the viewport gets the whole 840 by 640, which the fit arithmetic depends
		// on.
		scrollPane.setBorder(null);
		scrollPane.setSize(new Dimension(840, 640));
		// Laying out directly sizes the viewport without a window being shown.
		scrollPane.doLayout();
		JViewport viewport = scrollPane.getViewport();
		OverlayManager overlay = new OverlayManager(viewport, canvas, null, Map.of());
		controller = new SvgViewController(document, canvas, scrollPane, viewport, overlay);
		controller.markReady();
	}

	@Test
	void fitScalesDocumentIntoViewportLessPadding() throws Exception {
		open();
		controller.fitToView();
		// The extent less 40 pixels of padding: min(800 / 400, 600 / 200) = 2.
		assertEquals(2.0, canvas.getZoom(), 1e-9);
	}

	@Test
	void zoomStepsAndFit100() throws Exception {
		open();
		// One zoom step multiplies by 1.15, and zooming out divides it back to exactly 1.0.
		controller.zoomIn();
		assertEquals(1.15, canvas.getZoom(), 1e-9);
		controller.zoomOut();
		assertEquals(1.0, canvas.getZoom(), 1e-9);
		controller.zoomIn();
		// resetView returns the zoom from 1.15 to 1.0.
		controller.resetView();
		assertEquals(1.0, canvas.getZoom(), 1e-9);
	}

	@Test
	void zoomIsClampedToTwentyTimes() throws Exception {
		open();
		// 1 × 50 is clamped to 20; then 20 × 0.001 = 0.02 is clamped up to 0.1.
		canvas.zoomBy(50);
		assertEquals(20.0, canvas.getZoom(), 1e-9);
		canvas.zoomBy(0.001);
		assertEquals(0.1, canvas.getZoom(), 1e-9);
	}

	/**
	 * A selected branch of a loaded model is outlined along its route, from the source port
	 * through the points of its line and its own to the arrow head at the destination port, and a
	 * selected transition along its arrow, moved by the tile offset.
	 */
	@Test
	void selectedLineAndTransitionAreOutlinedAlongTheirPaths() throws Exception {
		RefNode model = ModelLoader.load(new File(getClass().getResource("/loadtest.mdl").getFile()), null);
		// The second child of the model's first line is the branch being outlined.
		BlockElement branch = (BlockElement) model.root.getLines().get(0).getChildren().get(1);
		// The offset (5, 0) moves only x: the route from x 50 to 200 becomes 55 to 205, so the
		// width is 150.
		Rectangle2D outline = SelectedElementFactory.create(branch, new Pair<>(5.0, 0.0)).getShape().getBounds2D();
		// In1's output at (50, 105), the points (20, 0) and (0, 100), Chart's input at (200, 205).
		assertEquals(new Rectangle2D.Double(55, 105, 150, 104), outline);
		// The transition is found by its label, which is its name here.
		ModelElement transition = model.parent.getCharts().iterator().next().getChildren().stream()
				.filter(e -> "[u > 0]".equals(e.getName())).findFirst().get();
		// From On's right edge at (120, 70) to Off's left edge at (220, 70), with its arrow head.
		assertEquals(new Rectangle2D.Double(120, 68, 100, 4),
				SelectedElementFactory.create(transition, new Pair<>(0.0, 0.0)).getShape().getBounds2D());
	}
}
