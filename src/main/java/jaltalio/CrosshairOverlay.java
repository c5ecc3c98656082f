/*
 * Draws a see-through rectangle while the user drags, then hands it to a one-shot callback.
 * selectArea attaches the shared mouse adapter and sets the crosshair cursor. A press records the
 * start, each drag rebuilds the area and repaints, and the release takes the last area and tears
 * everything down through endSelection. Only then does the release call the consumer.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.function.Consumer;

import javax.swing.JComponent;

/// Overlay for dragging out a zoom rectangle. It takes mouse input only while selecting, so the
/// canvas below keeps its own pan and wheel handling otherwise.
final class CrosshairOverlay extends JComponent {
    private static final Color AREA_COLOR = new Color(0, 120, 215);

    private Consumer<Rectangle2D> onSelected;
    private Point start;
    private Rectangle2D area;

    private final MouseAdapter mouse = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            start = e.getPoint();
            area = null;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (start != null) {
                // Width and height keep their sign, so dragging up or left gives negative sizes.
                area = new Rectangle2D.Double(start.x, start.y, e.getX() - start.x, e.getY() - start.y);
                repaint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Treats the release point as a last drag, so the area ends exactly there.
            mouseDragged(e);
            // These values are copied before endSelection clears the fields; without the copies
            // the consumer would receive null.
            Rectangle2D selectedArea = area;
            Consumer<Rectangle2D> target = onSelected;
            endSelection();
            // The rectangle may have negative width or height; the receiver normalizes it.
            if (target != null && selectedArea != null) {
                target.accept(selectedArea);
            }
        }
    };

    CrosshairOverlay() {
        setOpaque(false);
    }

    boolean isSelecting() {
        return onSelected != null;
    }

    /// Starts a selection; the dragged rectangle, in this overlay's coordinates, goes to the
    /// consumer once the mouse is released. A second call while selecting restarts it.
    void selectArea(Consumer<Rectangle2D> consumer) {
        // Adds the listeners only when none are attached, so restarting a selection does not
        // register them twice.
        if (!isSelecting()) {
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }
        onSelected = consumer;
        start = null;
        area = null;
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    private void endSelection() {
        removeMouseListener(mouse);
        removeMouseMotionListener(mouse);
        onSelected = null;
        start = null;
        area = null;
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (area == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // Turns the signed area into one with positive sizes for drawing: a drag from (50, 40)
            // to (20, 10) has width and height -30 and is drawn at (20, 10), 30 by 30.
            double x = Math.min(area.getX(), area.getMaxX());
            double y = Math.min(area.getY(), area.getMaxY());
            Rectangle2D shown = new Rectangle2D.Double(x, y, Math.abs(area.getWidth()), Math.abs(area.getHeight()));
            // Fills with the same blue at alpha 40 out of 255, then draws an opaque outline.
            g2.setColor(new Color(AREA_COLOR.getRed(), AREA_COLOR.getGreen(), AREA_COLOR.getBlue(), 40));
            g2.fill(shown);
            g2.setColor(AREA_COLOR);
            g2.setStroke(new BasicStroke(1f));
            g2.draw(shown);
        } finally {
            g2.dispose();
        }
    }
}
