/*
 * Paints a junction as a circle around its centre, choosing fill and outline by junction kind, and
 * adds an optional group label. A null kind is treated as connective. Drawing happens on a copy of
 * the caller's graphics that is disposed at the end.
 */
package jaltalio;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class JunctionShapeRenderer implements Painter {

  public void drawJunction(Junction junction, Graphics2D image, ViewportOptions options) {
    Graphics2D graphics = (Graphics2D) image.create();
    try {
      if (junction.isVisible()) {
        // Visible junctions are drawn at 40 percent opacity for everything that follows.
        graphics.setComposite(AlphaComposite.SrcOver.derive(0.4f));
      }
      double size = junction.getRadius() * 2;
      // Turns the centre and radius into a bounding box; for example, centre (50,50) with radius 5
      // gives corner (45,45) and size 10.
      Ellipse2D.Double shape =
          new Ellipse2D.Double(junction.getX() - junction.getRadius(),
              junction.getY() - junction.getRadius(), size, size);

      GraphicsUtil.applyStroke(graphics, junction.getStyle());

      JunctionKind kind =
          junction.getKind() != null ? junction.getKind() : JunctionKind.CONNECTIVE;

      if (kind == JunctionKind.DEFAULT_JUNCTION) {
        // Default junctions are a solid disk in the stroke colour, or black if there is none, with
        // no separate outline.
        Color border = junction.getStyle().getStrokeColor() != null ? junction.getStyle().getStrokeColor() : Color.BLACK;
        graphics.setColor(border);
        graphics.fill(shape);
      } else {
        if (junction.getStyle().getFillColor() != null) {
          graphics.setColor(junction.getStyle().getFillColor());
          graphics.fill(shape);
        }
        if (junction.getStyle().getStrokeColor() != null) {
          graphics.setColor(junction.getStyle().getStrokeColor());
          graphics.draw(shape);
        }
        if (kind == JunctionKind.HISTORY) {
          // History junctions get a centred label in a fixed font family, sized and styled from
          // the label style and coloured like the outline.
          TextStyle historyStyle = new TextStyle("MS Shell Dlg 2",
              junction.getLabelStyle().getFontSize(),
              junction.getLabelStyle().getFontStyle(),
              junction.getStyle().getStrokeColor());
          GraphicsUtil.drawCenteredLabel(graphics, junction.getX(), junction.getY(),
              junction.getRadius(), historyStyle);
        }
      }

      if (!junction.getGroup().isBlank()) {
        Point2D labelPosition = junction.getPosition();
        // Default label position is above and left of the junction
        double x = junction.getX() - junction.getRadius() - 9;
        // For example, centre (50,50) with radius 5 puts the default label at (36,30).
        double y = junction.getY() - junction.getRadius() - 15;
        if (labelPosition != null) {
          // A stored position replaces x only when it differs from the centre by more than 0.01,
          // and replaces y only when it lies above the centre.
          if (Math.abs(labelPosition.getX() - junction.getX()) > 0.01) {
            x = labelPosition.getX();
          }
          if (labelPosition.getY() < junction.getY()) {
            y = labelPosition.getY();
          }
        }
        TextStyle style = junction.getLabelStyle() != null ? junction.getLabelStyle() : TextStyle.DEFAULT;
        GraphicsUtil.drawMultilineText(junction.getGroup(), x, y, style, graphics);
      }
    } finally {
      graphics.dispose();
    }
  }

  @Override
  public void paint(Object shape, Graphics2D dc, ViewportOptions options) {
    drawJunction((Junction) shape, dc, options);
  }
}
