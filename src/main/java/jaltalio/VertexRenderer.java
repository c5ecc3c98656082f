package jaltalio;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

/**
 * Renders port vertices.
 *
 * <p>Tagged entry and exit ports are drawn as directional icons; all other
 * ports are drawn as a circle, with a cross on ports that are not entry
 * types.</p>
 */
public class VertexRenderer implements Painter {
  @Override
  public void paint(Object arg, Graphics2D g, ViewportOptions viewportData) {
    // arg must be a PortSpec; any other type fails the cast with a ClassCastException.
    drawVertex((PortSpec) arg, g, viewportData);
  }

  /**
   * Draws one port according to its port type.
   *
   * <p>Entry and exit ports with a non-empty tag use directional icons; other
   * ports use a circle, marked with a cross unless they are entry types.</p>
   *
   * @param p port to draw
   * @param g  graphics context
   * @param d unused viewport options placeholder
   */
  public void drawVertex(final PortSpec p, final Graphics2D g, final ViewportOptions d) {
    // Works on a copy so composite, stroke, font and color changes stay local; the copy is
    // disposed in finally.
    final var g2 = (Graphics2D) g.create();
    try {
      if (p.isVisible()) 
        g2.setComposite(AlphaComposite.SrcOver.derive(0.40f));
      final boolean isRev = p.getTag() != null && !p.getTag().isEmpty();
      final double w = p.getRadius() * 2.0;
      final var el = new Ellipse2D.Double(p.getX() - p.getRadius(), p.getY() - p.getRadius(), w, w);
      GraphicsUtil.applyStroke(g2, p.getStyle());
      // Only tagged entry and exit ports get icons; tagged junctions and untagged ports fall
      // through to the circle.
      if (isRev && (p.getType().equals(PortKind.ENTRY_PORT) 
          || p.getType().equals(PortKind.EXIT_PORT))) {
        drawPortMarker(p, g2);
      } else {
        drawVertexShape(p, el, g2);
      }
      //--Draw labels unless blank or a placeholder;
      if (!p.getLabel().isBlank() && !p.getLabel().trim().equalsIgnoreCase("?")) {
        //--Label goes above and left of the vertex unless the label position overrides it;
        final var pos = p.getPosition();
        // The default label origin is 10 left of and 15 above the circle's bounding box. Example:
        // radius 5 at (100, 100) gives (85, 80). A position replaces X only when it differs by
        // more than 0.01, and replaces Y only when it lies above the centre.
        double x = p.getX() - p.getRadius() - 10;
        double y = p.getY() - p.getRadius() - 15;
        if (pos != null) {
          if (Math.abs(pos.getX() - p.getX()) > .01)
            x = pos.getX();
          if (pos.getY() < p.getY())
            y = pos.getY();
        }
        final TextStyle ts = p.getTextStyle() != null ? p.getTextStyle() : TextStyle.DEFAULT;
        GraphicsUtil.drawMultilineText(p.getLabel(), x, y, ts, g2);
      }
    } finally {
      g2.dispose();
    }
  }

  /**
   * Draws a non-icon vertex shape with the appropriate fill and stroke.
   *
   * <p>Entry and entry-junction ports are first filled with the stroke color
   * (or black); other ports get a dark gray cross drawn over the shape.</p>
   *
   * @param p port whose style should be applied
   * @param shape precomputed node ellipse
   * @param g graphics context
   */
  private void drawVertexShape(final PortSpec p, final Shape shape, final Graphics2D g) {
    final PortKind type = p.getType();
    // Entry types are first filled with the stroke color, so without a fill color they stay solid;
    // a fill color paints over it.
    if (isEntryType(type)) {
      g.setColor(p.getStyle().getStrokeColor() != null ? p.getStyle().getStrokeColor() : Color.BLACK);
      g.fill(shape);
    }
    if (p.getStyle().getFillColor() != null) {
      g.setColor(p.getStyle().getFillColor());
      g.fill(shape);
    }
    if (p.getStyle().getStrokeColor() != null) {
      g.setColor(p.getStyle().getStrokeColor());
      g.draw(shape);
    }
    // drawCross sets its own stroke and color on a copy, so the outline drawn above is unaffected.
    if (!isEntryType(type)) {
      g.setColor(new Color(51, 51, 51));
      GraphicsUtil.drawCross(g, p.getX(), p.getY(), p.getRadius());
    }
  }

  /**
   * Draws the dark gray directional icon with a white outline for tagged ports.
   *
   * @param p port to draw
   * @param g graphics context
   */
  private void drawPortMarker(final PortSpec p, final Graphics2D g) {
    // A null order uses 3, which matches none of 6, 9 or 12 and so selects the default icon.
    final Path2D.Double source = shapeFor(p.getType(), p.getOrder() != null ? p.getOrder() : 3);
    // Icons are laid out in a 14-unit box, and scaling by diameter / 14 fits them to the circle's
    // bounds. Example: radius 7 gives scale 1.
    final double scale = p.getRadius() * 2.0 / 14.0;
    final var transform = new java.awt.geom.AffineTransform();
    transform.translate(p.getX() - p.getRadius(), p.getY() - p.getRadius());
    transform.scale(scale, scale);
    final Shape shape = transform.createTransformedShape(source);
    // The white outline is stroked first and the fill drawn over it, so only the outer half of the
    // 2 * scale stroke shows, as a halo.
    g.setColor(Color.WHITE);
    g.setStroke(new BasicStroke((float) (2.0 * scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f));
    g.draw(shape);
    g.setColor(new Color(51, 51, 51));
    g.fill(shape);
  }

  private Path2D.Double shapeFor(final PortKind entryKind, final int fillColor) {
    // Entry types use the scaled outline arrows; other kinds use the compact icons.
    return isEntryType(entryKind) ? buildIconPath(fillColor) : buildSmallIcon(fillColor);
  }

  /**
   * Tests whether the port should use the entry appearance.
   *
   * @param type port type
   * @return {@code true} for entry or entry-junction ports
   */
  private boolean isEntryType(final PortKind type) {
    return type == PortKind.ENTRY_PORT || type == PortKind.ENTRY_JUNCTION;
  }

  /** Maps the order code to the matching directional icon for entry ports. */
  private Path2D.Double buildIconPath(final int fillColor) {
    // Orders 9, 12 and 6 select distinct icons; any other value gets the left arrow.
    if (fillColor == 9) return buildRightArrow();
    // Rotating by pi about (7, 7), the centre of the 14-unit box, turns the vertical arrow end
    // over end.
    if (fillColor == 12) return transformPath(buildVerticalArrow(), java.awt.geom.AffineTransform.getRotateInstance(Math.PI, 7.0, 7.0));
    if (fillColor == 6) return buildVerticalArrow();
    return buildLeftArrow();
  }

  private Path2D.Double buildRightArrow() {
    // 369 * sc is about 13.96, so the outline fits the 14-unit box the marker transform expects.
    final double sc = 0.03783783783783784;
    final Path2D.Double p = new Path2D.Double();
    p.moveTo(343.0 * sc, 53.0 * sc);
    p.lineTo(369.0 * sc, 53.0 * sc);
    p.lineTo(369.0 * sc, 316.0 * sc);
    p.lineTo(343.0 * sc, 316.0 * sc);
    p.lineTo(343.0 * sc, 198.0 * sc);
    p.lineTo(137.0 * sc, 198.0 * sc);
    p.lineTo(0.0, 283.0 * sc);
    p.lineTo(0.0, 86.0 * sc);
    p.lineTo(137.0 * sc, 171.0 * sc);
    p.lineTo(343.0 * sc, 171.0 * sc);
    p.closePath();
    return p;
  }

  private Path2D.Double buildLeftArrow() {
    final double sc = 0.03783783783783784;
    final Path2D.Double p = new Path2D.Double();
    p.moveTo(24.0 * sc, 316.0 * sc);
    p.lineTo(-2.0 * sc, 316.0 * sc);
    p.lineTo(-2.0 * sc, 53.0 * sc);
    p.lineTo(24.0 * sc, 53.0 * sc);
    p.lineTo(24.0 * sc, 171.0 * sc);
    p.lineTo(230.0 * sc, 171.0 * sc);
    p.lineTo(367.0 * sc, 86.0 * sc);
    p.lineTo(367.0 * sc, 283.0 * sc);
    p.lineTo(230.0 * sc, 198.0 * sc);
    p.lineTo(24.0 * sc, 198.0 * sc);
    p.closePath();
    return p;
  }

  private Path2D.Double buildVerticalArrow() {
    final double sc = 0.03783783783783784;
    final Path2D.Double p = new Path2D.Double();
    p.moveTo(50.0 * sc, 26.0 * sc);
    p.lineTo(50.0 * sc, 0.0);
    p.lineTo(313.0 * sc, 0.0);
    p.lineTo(313.0 * sc, 26.0 * sc);
    p.lineTo(195.0 * sc, 26.0 * sc);
    p.lineTo(195.0 * sc, 232.0 * sc);
    p.lineTo(280.0 * sc, 369.0 * sc);
    p.lineTo(83.0 * sc, 369.0 * sc);
    p.lineTo(168.0 * sc, 232.0 * sc);
    p.lineTo(168.0 * sc, 26.0 * sc);
    p.closePath();
    return p;
  }

  private Path2D.Double transformPath(final Path2D.Double src, final java.awt.geom.AffineTransform tx) {
    final Path2D.Double out = new Path2D.Double();
    // Passing false keeps the transformed outline as its own subpath instead of joining it to an
    // existing one.
    out.append(tx.createTransformedShape(src), false);
    return out;
  }

  /** Builds the compact 14x14 directional icon used for non-entry ports. */
  private Path2D.Double buildSmallIcon(final int fillColor) {
    final Path2D.Double p = new Path2D.Double();
    // Uses the same order mapping as the outline icons: 9, 6 and 12 get their own icons, and every
    // other value takes the last branch.
    if (fillColor == 9) {
      p.moveTo(6.0, 10.75);
      p.lineTo(6.0, 7.5);
      p.lineTo(13.0, 7.5);
      p.lineTo(13.0, 12.0);
      p.lineTo(14.0, 12.0);
      p.lineTo(14.0, 2.0);
      p.lineTo(13.0, 2.0);
      p.lineTo(13.0, 6.5);
      p.lineTo(6.0, 6.5);
      p.lineTo(6.0, 3.25);
      p.lineTo(0.0, 7.0);
      p.closePath();
    } else if (fillColor == 6) {
      p.moveTo(3.25, 8.0);
      p.lineTo(6.5, 8.0);
      p.lineTo(6.5, 1.0);
      p.lineTo(2.0, 1.0);
      p.lineTo(2.0, 0.0);
      p.lineTo(12.0, 0.0);
      p.lineTo(12.0, 1.0);
      p.lineTo(7.5, 1.0);
      p.lineTo(7.5, 8.0);
      p.lineTo(10.75, 8.0);
      p.lineTo(7.0, 14.0);
      p.closePath();
    } else if (fillColor == 12) {
      p.moveTo(3.25, 6.0);
      p.lineTo(6.5, 6.0);
      p.lineTo(6.5, 13.0);
      p.lineTo(2.0, 13.0);
      p.lineTo(2.0, 14.0);
      p.lineTo(12.0, 14.0);
      p.lineTo(12.0, 13.0);
      p.lineTo(7.5, 13.0);
      p.lineTo(7.5, 6.0);
      p.lineTo(10.75, 6.0);
      p.lineTo(7.0, 0.0);
      p.closePath();
    } else {
      p.moveTo(8.0, 10.75);
      p.lineTo(8.0, 7.5);
      p.lineTo(1.0, 7.5);
      p.lineTo(1.0, 12.0);
      p.lineTo(0.0, 12.0);
      p.lineTo(0.0, 2.0);
      p.lineTo(1.0, 2.0);
      p.lineTo(1.0, 6.5);
      p.lineTo(8.0, 6.5);
      p.lineTo(8.0, 3.25);
      p.lineTo(14.0, 7.0);
      p.closePath();
    }
    return p;
  }

}
