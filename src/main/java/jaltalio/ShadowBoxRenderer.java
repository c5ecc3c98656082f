/*
 * Paints a StateSpec as a box on a copy of the Graphics, so rotation, clip, color and stroke never
 * leak to the caller. The box is widened by 3 units on each side of the bounds. When
 * getCornerRadius is non-zero, the box is rotated by that many degrees about the centre of the
 * bounds. Visible specs get a shadow if enabled, then a fill, HTML label and outline in that
 * order; invisible ones get only a plain label, and the Object overload casts to StateSpec and
 * delegates.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class ShadowBoxRenderer
implements Painter {
    private final TextLabelPainter contentPainter;

    public ShadowBoxRenderer() {
        this(new TextLabelPainter());
    }

    ShadowBoxRenderer(TextLabelPainter contentPainter) {
        this.contentPainter = contentPainter;
    }

    public void paint(StateSpec s, Graphics2D g, ViewportOptions viewportOptions) {
        double textX;
        double textY;
        Graphics2D gg = (Graphics2D)g.create();
        try {
            textX = s.getBounds().getX();
            textY = s.getBounds().getY();
            double w = s.getBounds().getWidth();
            double h = s.getBounds().getHeight();
            if (s.getCornerRadius() != 0.0) {
                gg.rotate(Math.toRadians(s.getCornerRadius()), s.getBounds().getCenterX(), s.getBounds().getCenterY());
            }
            double boxX = textX - 3.0;
            double boxW = w + 6.0;
            if (s.isVisible()) {
                this.paintBox(s, boxX, textY, boxW, h, gg, viewportOptions);
            } else {
                this.contentPainter.drawPlainLabel(s, boxX, textY, gg);
            }
        }
        finally {
            gg.dispose();
        }
    }

    /**
     * Order matters here: the shadow goes first so the fill covers its overlap, and the outline
     * goes last so it is drawn over the label. Stroke widths of zero or less fall back to 1.
     */
    private void paintBox(StateSpec s, double x, double y, double w, double h, Graphics2D g, ViewportOptions viewportOptions) {
        if (s.isEnabled()) {
            this.paintShadow(x, y, w, h, g);
        }
        if (s.getStyle().getFillColor() != null) {
            g.setColor(s.getStyle().getFillColor());
            g.fill(new Rectangle2D.Double(x, y, w, h));
        }
        this.contentPainter.drawHtmlLabel(s, x, y, w, h, g, viewportOptions);
        if (s.getStyle().getStrokeColor() != null) {
            g.setColor(s.getStyle().getStrokeColor());
            float strokeWidth = s.getStyle().getStrokeWidth() > 0.0f ? s.getStyle().getStrokeWidth() : 1.0f;
            g.setStroke(new BasicStroke(strokeWidth));
            g.draw(new Rectangle2D.Double(x, y, w, h));
        }
    }

    /**
     * Clipping out the box interior means the translucent layers show only outside the box, even
     * when there is no fill. Three layers offset by 5, 4 and 3 units with alpha 15, 25 and 35
     * stack up darker toward the box edge, and the 20-unit clip margin covers their reach.
     */
    private void paintShadow(double x, double y, double w, double h, Graphics2D g) {
        Graphics2D gg = (Graphics2D)g.create();
        try {
            Area outside = new Area(new Rectangle2D.Double(x - 20.0, y - 20.0, w + 40.0, h + 40.0));
            Area inside = new Area(new Rectangle2D.Double(x, y, w, h));
            outside.subtract(inside);
            gg.setClip(outside);
            gg.setColor(new Color(0, 0, 0, 15));
            gg.fill(new Rectangle2D.Double(x + 5.0, y + 5.0, w + 2.0, h + 2.0));
            gg.setColor(new Color(0, 0, 0, 25));
            gg.fill(new Rectangle2D.Double(x + 4.0, y + 4.0, w + 1.0, h + 1.0));
            gg.setColor(new Color(0, 0, 0, 35));
            gg.fill(new Rectangle2D.Double(x + 3.0, y + 3.0, w, h));
        }
        finally {
            gg.dispose();
        }
    }

    @Override
    public void paint(Object node, Graphics2D g, ViewportOptions viewportOptions) {
        this.paint((StateSpec)node, g, viewportOptions);
    }
}
