/*
 * Paints a red, three-pixel rectangle around the selected element's shape, on a transparent
 * component laid over the viewer. setSelected swaps the element and repaints. paintComponent maps
 * the shape from document to overlay coordinates through toOverlay, and draws nothing when that
 * gives null.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/// Overlay that outlines the selected element above the viewer canvas.
final class RulerOverlay extends JComponent {
    private static final Color SELECTION_COLOR = new Color(230, 0, 0);

    private final JViewport viewport;
    private SelectedElement selected;

    RulerOverlay(JViewport viewport, SelectedElement selected) {
        this.viewport = viewport;
        this.selected = selected;
        setOpaque(false);
    }

    /** @return the selected element, possibly null. */
    SelectedElement getSelected() {
        return selected;
    }

    void setSelected(SelectedElement selected) {
        this.selected = selected;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Shape shape = toOverlay(viewport, this, selected == null ? null : selected.getShape());
        if (shape == null) {
            return;
        }
        // Working on a copy of the Graphics and disposing it keeps the hint, colour and stroke
        // from leaking into the painting of other components.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(SELECTION_COLOR);
            g2.setStroke(new BasicStroke(3f));
            // Only the bounding box of the mapped shape is drawn, not its outline.
            g2.draw(shape.getBounds2D());
        } finally {
            g2.dispose();
        }
    }

    /**
     * Maps a shape in SVG document coordinates to the coordinates of an overlay laid over the
     * viewport: document to canvas by the canvas transform, then canvas to overlay. Null when there
     * is no shape or the viewport does not show an SvgCanvas.
     */
    static Shape toOverlay(JViewport viewport, JComponent overlay, Shape shape) {
        if (shape == null || !(viewport.getView() instanceof SvgCanvas)) {
            return null;
        }
        SvgCanvas canvas = (SvgCanvas) viewport.getView();
        Point origin = SwingUtilities.convertPoint(canvas, 0, 0, overlay);
        AffineTransform toOverlay = AffineTransform.getTranslateInstance(origin.x, origin.y);
        // The canvas transform applies first, then the shift to the overlay. With a scale of 2 and
        // the canvas at (-100, -50) in the overlay, document point (60, 40) becomes (120, 80) and
        // then (20, 30).
        toOverlay.concatenate(canvas.getTransform());
        return toOverlay.createTransformedShape(shape);
    }
}
