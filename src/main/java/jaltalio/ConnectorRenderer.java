/*
 * Paints a transition connector onto a Graphics2D: its path, an optional arrowhead or bar marker,
 * short cross lines at its ends, its label, a dashed leader from a distant label, and a count
 * badge at the start of hidden connectors. drawConnectorAt works on a copy of the graphics context
 * that is disposed in a finally block, so its stroke, color, composite and font changes stay
 * local. The leader comes from a chain of private geometry helpers: measureText builds the label
 * box, findNearestApproach flattens the path into segments, nearestToRectangle scores each
 * segment, and shorterApproach keeps the nearest.
 */
package jaltalio;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ConnectorRenderer implements Painter {
    /**
     * Fixed label color that replaces only the color of the text style; the font name, style and
     * size are kept.
     */
    private static final Color highlightColor= new Color(0,98,0);
    /**
     * One unit on and two off; used only for the leader line in drawLeader.
     */
    private static final float[] dashPattern = new float[]{1.0F,2.0F};

    /**
     * Draws at stage 1; the stage only decides, through hasArrowAt, whether the count badge
     * appears.
     */
    public void drawConnector(TransitionSpec connector, Graphics2D g, ViewportOptions options) {
        this.drawConnectorAt(connector, g, options, 1);
    }

    /**
     * Draws in a fixed order (leader, path, markers, cross lines, label, badge), so later items
     * paint over earlier ones.
     */
    public void drawConnectorAt(TransitionSpec connector, Graphics2D g, ViewportOptions options, int stage) {
        // Connectors with a SUPER label style are skipped entirely, including their label.
        if (connector.getLabelStyle() == BaselineShift.SUPER) {
            return;
        }

        // All state changes below go to this copy; the finally block disposes it, even after the
        // early return inside the badge branch.
        Graphics2D g2d = (Graphics2D)g.create();

        try {
            if (connector.isVisible()) {
                // Visible connectors are painted at 40% opacity over what lies beneath.
                g2d.setComposite(AlphaComposite.SrcOver.derive(0.4F));
            }

            GraphicsUtil.applyStroke(g2d, connector.getStyle());
            // Keeps only the width from the style.
            g2d.setStroke(new BasicStroke(connector.getStyle().getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2.0F));
            // Without a stroke color, the color inherited from the caller's context is kept for
            // the path.
            if (connector.getStyle().getStrokeColor() != null) {
                g2d.setColor(connector.getStyle().getStrokeColor());
            }

            // The leader goes first so the path paints over its end; drawLeader also restores a
            // solid stroke of the same width before the path is drawn.
            this.drawLeader(connector, g2d);
            g2d.draw(connector.getPath());
            // Length equals the arrow size and width is a quarter of it; for example, size 8 gives
            // length 8 and width 2.
            double arrowSize = connector.getArrowSize();
            double arrowLength = arrowSize;
            double arrowWidth = arrowSize / 4.0;
            // Paths that GraphicsUtil reports as curved get a bar marker instead of an arrowhead,
            // and they change which end cross line is drawn below.
            boolean circular = GraphicsUtil.isCurvedPath(connector.getPath());
            Shape bar;
            Color color;
            // The arrowhead is stroked, not filled, and only with scaled arrowheads, a filled
            // connector and a non-curved path; a null shape draws nothing.
            if (options.isScaleArrowheads()&&connector.isFilled()&&!circular) {
                bar = GraphicsUtil.createArrowHead(connector.getPath(), arrowLength, arrowWidth);
                if (bar != null) {
                    color = connector.getStyle().getStrokeColor();
                    // Falls back to black when there is no stroke color, unlike the path, which
                    // keeps the inherited color.
                    g2d.setColor(color != null ? color : Color.BLACK);
                    g2d.draw(bar);
                }
            }

            if (options.isScaleArrowheads()&&connector.isFilled()&&circular) {
                // The bar uses half the arrow length; for example, size 8 gives length 4 and width
                // 2.
                bar = GraphicsUtil.createBarMarker(connector.getPath(), arrowLength / 2.0, arrowWidth);
                if (bar != null) {
                    color = connector.getStyle().getStrokeColor();
                    g2d.setColor(color != null ? color : Color.BLACK);
                    g2d.draw(bar);
                }
            }

            double[] tangent;
            // The tangent array holds the point x, y and then the direction x, y; the direction is
            // scaled to unit length before the cross line is drawn at the start.
            if (connector.isCurved()) {
                tangent = GraphicsUtil.getStartTangent(connector.getPath());
                if (tangent != null) {
                    double magnitude = Math.hypot(tangent[2], tangent[3]);
                    this.drawArrowHead(g2d, tangent[0], tangent[1], tangent[2] / magnitude, tangent[3] / magnitude, arrowWidth);
                }
            }

            // Reversed, non-curved paths get a cross line at the end; with a scaled, filled
            // arrowhead it moves one arrow length along the end direction, so an end at (100, 50)
            // with direction (1, 0) and length 8 puts it at (108, 50).
            if (connector.isReversed() && !circular) {
                tangent = GraphicsUtil.getEndTangent(connector.getPath());
                if (tangent != null) {
                    double magnitude = Math.hypot(tangent[2], tangent[3]);
                    double dirX = tangent[2] / magnitude;
                    double dirY = tangent[3] / magnitude;
                    double arrowX = tangent[0];
                    double arrowY = tangent[1];
                    if (options.isScaleArrowheads()&&connector.isFilled()) {
                        arrowX += arrowLength * dirX;
                        arrowY += arrowLength * dirY;
                    }

                    this.drawArrowHead(g2d, arrowX, arrowY, dirX, dirY, arrowWidth);
                }
            } else if (circular && (!options.isScaleArrowheads()||!connector.isFilled())) {
                tangent = GraphicsUtil.getEndTangent(connector.getPath());
                if (tangent != null) {
                    double magnitude = Math.hypot(tangent[2], tangent[3]);
                    double dirX = tangent[2] / magnitude;
                    double dirY = tangent[3] / magnitude;
                    this.drawArrowHead(g2d, tangent[0], tangent[1], dirX, dirY, arrowWidth);
                }
            }

            // Uses the same blank-or-unpositioned test as drawLeader, so a leader is only drawn
            // for a label that is drawn.
            if (!connector.getLabel().isBlank() && connector.getLabelPosition() != null) {
                TextStyle textStyle1 = connector.getTextStyle();
                // Labels starting with '%' are drawn in the highlight color
                if(connector.getLabel().trim().startsWith("%")) {
                    textStyle1=new TextStyle(textStyle1.getFontName(),textStyle1.getFontStyle(),textStyle1.getFontSize(),highlightColor);
                }
                GraphicsUtil.drawMultilineText(connector.getLabel(), connector.getLabelPosition().getX(), connector.getLabelPosition().getY(), textStyle1, g2d);
            }

            // Hidden connectors that have an arrow at this stage show the arrow count as text near
            // the start point, pushed along the start direction.
            if (!connector.isVisible() && connector.hasArrowAt(stage)) {
                tangent = GraphicsUtil.getStartTangent(connector.getPath());
                if (tangent != null) {
                    double magnitude = Math.hypot(tangent[2], tangent[3]);
                    double dirX = tangent[2] / magnitude;
                    double dirY = tangent[3] / magnitude;
                    TextStyle textStyle = connector.getTextStyle();
                    Font font = textStyle.createFont();
                    g2d.setFont(font);
                    FontMetrics metrics = g2d.getFontMetrics(font);
                    String text = String.valueOf(connector.getArrowCount());
                    int width = metrics.stringWidth(text);
                    int height = metrics.getHeight();
                    int ascent = metrics.getAscent();
                    // The text is centered on the start x and moved 5.81 units times the x
                    // direction; y moves down 4 units plus 10.72 times the y direction. For
                    // example, start (50, 20), direction (0, 1) and text width 10 give (45,
                    // 34.72).
                    double textX = tangent[0] - (double)width / 2.0 + 5.81 * dirX;
                    double textY = tangent[1] + (double)4 + 10.72 * dirY;
                    Color background = g2d.getBackground();
                    // A box one unit larger on every side, in the background color, covers what
                    // lies under the digits; a null or fully transparent background skips it.
                    if (background != null && background.getAlpha() > 0) {
                        g2d.setColor(background);
                        g2d.fill(new Rectangle2D.Double(textX - (double)1, textY - (double)ascent - (double)1, (double)width + (double)2, (double)height + (double)2));
                    }

                    color = connector.getTextStyle().getColor();
                    g2d.setColor(color != null ? color : textStyle.getColor());
                    g2d.drawString(text, (float)textX, (float)textY);
                    return;
                }
            }
        } finally {
            g2d.dispose();
        }

    }

    /**
     * Draws one line through (x, y), four times size long, that is vertical when the direction is
     * mostly horizontal and horizontal otherwise, including ties. For example, direction (0.8,
     * 0.6) and size 2 give a line from (x, y+4) to (x, y-4).
     */
    private void drawArrowHead(Graphics2D g, double x, double y, double directionX, double directionY, double size) {
        double perpendicularX;
        double perpendicularY;
        if (Math.abs(directionX) > Math.abs(directionY)) {
            perpendicularX = (double)0.0F;
            perpendicularY = (double)1.0F;
        } else {
            perpendicularX = (double)1.0F;
            perpendicularY = (double)0.0F;
        }

        double wing = (double)2.0F * size;
        g.draw(new Line2D.Double(x + wing * perpendicularX, y + wing * perpendicularY, x - wing * perpendicularX, y - wing * perpendicularY));
    }

    // Draws a dashed line from the label box to the path when the label sits far from it
    private void drawLeader(TransitionSpec connector, Graphics2D g) {
        if (!connector.getLabel().isBlank() && connector.getLabelPosition() != null) {
            Rectangle2D bounds = this.measureText(connector, g);
            ClosestApproach closest = this.findNearestApproach(connector.getPath(), bounds);
            // Only a gap of more than 100 units draws a leader; a null result, from a path with no
            // line segments, draws nothing.
            if (closest != null && !(closest.getDistance() <= (double)100.0F)) {
                // The dashed stroke keeps the connector width; afterwards a solid stroke with the
                // same butt caps, miter joins and limit 2 is put back for the path.
                g.setStroke(new BasicStroke(connector.getStyle().getStrokeWidth(), 0, 0, 2.0F, dashPattern, 0.0F));
                g.draw(new Line2D.Double(closest.getShapePoint(), closest.getRectPoint()));
                g.setStroke(new BasicStroke(connector.getStyle().getStrokeWidth(), 0, 0, 2.0F));
            }
        }
    }

    private Rectangle2D measureText(TransitionSpec connector, Graphics2D g) {
        Font font = connector.getTextStyle().createFont();
        FontMetrics metrics = g.getFontMetrics(font);
        String[] lines = connector.getLabel().split("\\r?\\n");
        double maxWidth = (double)0.0F;

        for(String line : lines) {
            maxWidth = Math.max(maxWidth, font.getStringBounds(line, g.getFontRenderContext()).getWidth());
        }

        return new Rectangle2D.Double(connector.getLabelPosition().getX(), connector.getLabelPosition().getY(), maxWidth + (double)2.0F, (double)(lines.length * metrics.getHeight()) + (double)2.0F);
    }

    /**
     * Curves are flattened into lines within 0.25 units. Type 0 (move) starts a subpath, type 1
     * (line) scores the segment from the current point, and type 4 (close) scores the segment back
     * to the subpath start. Segments before any move are ignored.
     */
    private ClosestApproach findNearestApproach(Shape shape, Rectangle2D rectangle) {
        PathIterator iterator = new FlatteningPathIterator(shape.getPathIterator(null), (double)0.25F);
        double[] coordinates = new double[6];
        double startX = (double)0.0F;
        double startY = (double)0.0F;
        double currentX = (double)0.0F;
        double currentY = (double)0.0F;
        boolean started = false;
        ClosestApproach closest = null;

        while(!iterator.isDone()) {
            int segmentType = iterator.currentSegment(coordinates);
            if (segmentType == 0) {
                startX = coordinates[0];
                startY = coordinates[1];
                currentX = startX;
                currentY = startY;
                started = true;
            } else if (segmentType == 1 && started) {
                closest = this.shorterApproach(closest, this.nearestToRectangle(currentX, currentY, coordinates[0], coordinates[1], rectangle));
                currentX = coordinates[0];
                currentY = coordinates[1];
            } else if (segmentType == 4 && started) {
                closest = this.shorterApproach(closest, this.nearestToRectangle(currentX, currentY, startX, startY, rectangle));
                currentX = startX;
                currentY = startY;
            }

            iterator.next();
        }

        return closest;
    }

    /**
     * A segment with an end inside the box, or one that crosses it, scores 0, and both points are
     * the segment point nearest the box center. Otherwise the nearest pair of two non-touching
     * convex shapes involves an endpoint or a corner, so the two clamped endpoints and the four
     * corners projected onto the segment cover every candidate.
     */
    private ClosestApproach nearestToRectangle(double x1, double y1, double x2, double y2, Rectangle2D rectangle) {
        if (!rectangle.contains(x1, y1) && !rectangle.contains(x2, y2) && !rectangle.intersectsLine(x1, y1, x2, y2)) {
            ClosestApproach closest = this.shorterApproach(this.closestPointOnRectangle(x1, y1, rectangle), this.closestPointOnRectangle(x2, y2, rectangle));
            double[] xValues = new double[]{rectangle.getMinX(), rectangle.getMaxX()};
            double[] yValues = new double[]{rectangle.getMinY(), rectangle.getMaxY()};

            for(double rectangleX : xValues) {
                for(double rectangleY : yValues) {
                    Point2D linePoint = this.closestPointOnSegment(rectangleX, rectangleY, x1, y1, x2, y2);
                    Point2D corner = new Point2D.Double(rectangleX, rectangleY);
                    closest = this.shorterApproach(closest, new ClosestApproach(linePoint, corner, linePoint.distance(corner)));
                }
            }

            return closest;
        } else {
            Point2D linePoint = this.closestPointOnSegment(rectangle.getCenterX(), rectangle.getCenterY(), x1, y1, x2, y2);
            return new ClosestApproach(linePoint, linePoint, (double)0.0F);
        }
    }

    /**
     * Clamps the point into the rectangle on each axis; for example, (15, 5) against x 0..10 and y
     * 0..10 gives (10, 5) at distance 5.
     */
    private ClosestApproach closestPointOnRectangle(double x, double y, Rectangle2D rectangle) {
        Point2D linePoint = new Point2D.Double(x, y);
        Point2D rectanglePoint = new Point2D.Double(Math.max(rectangle.getMinX(), Math.min(x, rectangle.getMaxX())), Math.max(rectangle.getMinY(), Math.min(y, rectangle.getMaxY())));
        return new ClosestApproach(linePoint, rectanglePoint, linePoint.distance(rectanglePoint));
    }

    /**
     * Projects the point onto the segment and clamps t to 0..1, so the result stays between the
     * ends; a zero-length segment returns its first end. For example, (5, 5) on (0,0)-(10,0) gives
     * t 0.5 and the point (5, 0).
     */
    private Point2D closestPointOnSegment(double x, double y, double x1, double y1, double x2, double y2) {
        double deltaX = x2 - x1;
        double deltaY = y2 - y1;
        double lengthSquared = deltaX * deltaX + deltaY * deltaY;
        if (lengthSquared == (double)0.0F) {
            return new Point2D.Double(x1, y1);
        } else {
            double t = ((x - x1) * deltaX + (y - y1) * deltaY) / lengthSquared;
            t = Math.max((double)0.0F, Math.min((double)1.0F, t));
            return new Point2D.Double(x1 + t * deltaX, y1 + t * deltaY);
        }
    }

    /**
     * Treats null as absent and keeps the first on ties; two nulls give null.
     */
    private ClosestApproach shorterApproach(ClosestApproach first, ClosestApproach second) {
        if (first != null && (second == null || !(second.getDistance() < first.getDistance()))) {
            return first;
        } else {
            return second;
        }
    }

    /**
     * The object must be a TransitionSpec, or the cast throws ClassCastException.
     */
    @Override
    public void paint(Object v, Graphics2D g2, ViewportOptions viewport) {
        this.drawConnector((TransitionSpec)v, g2, viewport);
    }
}
