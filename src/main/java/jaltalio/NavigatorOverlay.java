/*
 * Draws a minimap: the canvas document scaled to fit a 160 by 120 box, with a red frame around the
 * part the viewport shows. Each paint reads the canvas view box and renders the whole document
 * through a scaled copy of the graphics. It then maps the viewport rectangle back to document
 * coordinates.
 */
package jaltalio;

import com.github.weisj.jsvg.view.ViewBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JViewport;

/// Minimap: the whole document scaled into a small box, with the part the viewport shows framed.
final class NavigatorOverlay extends JComponent {
    private static final int WIDTH = 160;
    private static final int HEIGHT = 120;
    private static final Color FRAME_COLOR = new Color(230, 0, 0);

    private final SvgCanvas canvas;
    private final JViewport viewport;

    NavigatorOverlay(SvgCanvas canvas, JViewport viewport) {
        this.canvas = canvas;
        this.viewport = viewport;
        // The overlay is not opaque, so whatever lies beneath the parts it does not paint stays
        // visible.
        setOpaque(false);
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
    }

    /// The minimap counts as active while it is shown.
    boolean isActive() {
        return isVisible();
    }

    @Override
    protected void paintComponent(Graphics g) {
        ViewBox box = canvas.getViewBox();
        // A view box with no width or height would give an infinite scale, so nothing is painted.
        if (box.getWidth() <= 0 || box.getHeight() <= 0) {
            return;
        }
        // A copy of the graphics is transformed, so the translate and scale do not reach other
        // painting; the finally block disposes of it.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A 2-pixel margin is kept on each side, and one factor keeps the aspect ratio. At 160
            // by 120 with a 1000 by 500 box, min(156/1000, 116/500) gives 0.156.
            double scale = Math.min((getWidth() - 4) / box.getWidth(), (getHeight() - 4) / box.getHeight());
            g2.setColor(canvas.getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(Color.GRAY);
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            // The order matters: shift past the margin, scale, then move the view box origin to
            // zero.
            g2.translate(2, 2);
            g2.scale(scale, scale);
            g2.translate(-box.getX(), -box.getY());
            canvas.getDocument().render(canvas, g2);
            // The visible part of the canvas, mapped back to document coordinates.
            Rectangle visible = viewport.getViewRect();
            Rectangle2D shown = canvas.toModelRect(visible);
            if (shown != null) {
                g2.setColor(FRAME_COLOR);
                // The width is divided by the scale, so the frame stays about 1.5 pixels wide on
                // screen.
                g2.setStroke(new java.awt.BasicStroke((float) (1.5 / scale)));
                g2.draw(shown);
            }
        } finally {
            g2.dispose();
        }
    }
}
