/*
 * A transparent Swing component laid over a viewport that draws dashed rectangles around changed
 * diagram elements. The given map is narrowed to items whose state is not UNCHANGED. Each value's
 * shape is mapped into overlay coordinates by RulerOverlay.toOverlay, and its bounding box is
 * drawn in orange, or in blue for the element last clicked. setDiffRects swaps the map and drops
 * the focus, and a filtered view draws nothing.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/// Overlay that marks the changed elements of the shown diagram.
final class GridOverlay extends JComponent {
    private static final Color CHANGE_COLOR = new Color(255, 140, 0);
    private static final Color FOCUS_COLOR = new Color(0, 120, 215);

    private final JViewport viewport;
    /** Changed elements by diff item; values are SelectedElement. */
    private Map diffRects;
    /** With a filtered view the changed elements are not marked. */
    private boolean filtered;
    /** Element last clicked on, drawn in the focus colour. */
    private SelectedElement focused;

    GridOverlay(JViewport viewport, Map diffRects) {
        this.viewport = viewport;
        // A newly built overlay treats the view as unfiltered until setDiffRects says otherwise.
        this.diffRects = changed(diffRects);
        // Not opaque, so the diagram underneath shows through around the unfilled marks.
        setOpaque(false);
    }

    void setDiffRects(Map diffRects, boolean filtered) {
        this.diffRects = changed(diffRects);
        this.filtered = filtered;
        // The old focus may not be among the new elements, so it is dropped.
        this.focused = null;
        repaint();
    }

    /// The elements of the given ones whose rows changed or hold changes.
    private static Map changed(Map diffRects) {
        // A new map, so the caller's map is left untouched; null gives an empty map, so painting
        // and clicks need no null checks.
        Map changed = new HashMap();
        if (diffRects != null) {
            for (Object item : diffRects.keySet()) {
                // Keys must be DiffItem and values SelectedElement, or the casts here and in
                // painting throw ClassCastException.
                if (((DiffItem) item).getState() != NodeState.UNCHANGED) {
                    changed.put(item, diffRects.get(item));
                }
            }
        }
        return changed;
    }

    /// The marks follow the canvas, so they are redrawn as the pointer moves over it.
    void onMouseMoved() {
        repaint();
    }

    /// Focuses the changed element under the click, or clears the focus.
    void onMouseClicked(MouseEvent e) {
        focused = null;
        // The click point is converted from the clicked component into overlay coordinates, the
        // same space as the mapped shapes.
        java.awt.Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
        // Every element is tested, so where boxes overlap, the last hit in the map's iteration
        // order becomes the focus.
        for (Object value : diffRects.values()) {
            Shape shape = RulerOverlay.toOverlay(viewport, this, ((SelectedElement) value).getShape());
            // The hit test uses the bounding box, the same rectangle that is drawn, and a null
            // shape can never be hit.
            if (shape != null && shape.getBounds2D().contains(point)) {
                focused = (SelectedElement) value;
            }
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Clicks still set the focus while the view is filtered; only drawing is skipped.
        if (filtered) {
            return;
        }
        // Drawing uses a copy of the Graphics, so stroke, colour and hints do not leak into other
        // painting; finally disposes it.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A 2-pixel line dashed as 6 on and 4 off.
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] { 6f, 4f }, 0f));
            for (Object value : diffRects.values()) {
                Shape shape = RulerOverlay.toOverlay(viewport, this, ((SelectedElement) value).getShape());
                if (shape != null) {
                    // Identity comparison works because focused is always taken from this same
                    // map's values.
                    g2.setColor(value == focused ? FOCUS_COLOR : CHANGE_COLOR);
                    g2.draw(shape.getBounds2D());
                }
            }
        } finally {
            g2.dispose();
        }
    }
}
