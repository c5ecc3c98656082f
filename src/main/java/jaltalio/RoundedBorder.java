/*
 * Border that draws a rounded rectangle in the given color, stroke thickness and corner arcs, with
 * thickness pixels of inset on each side. It reports itself as not opaque, so whatever lies behind
 * shows past the rounded corners.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * Border with rounded corners.
 */
public class RoundedBorder extends AbstractBorder {
  private final Color color;
  private final int thickness;
  private final int arcWidth;
  private final int arcHeight;

  public RoundedBorder(Color color, int thickness, int arcWidth, int arcHeight) {
    this.color = color;
    this.thickness = thickness;
    this.arcWidth = arcWidth;
    this.arcHeight = arcHeight;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // Draws on a copy of the Graphics, so the hint, color and stroke don't carry over into later
    // painting; the copy is disposed afterwards.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(color);
    g2.setStroke(new BasicStroke(thickness));
    // Subtracting 1 keeps the right and bottom edges inside the area: a 100-wide border at x 0 has
    // its right edge at 99. The stroke is centered on this path, so about half of a thick stroke
    // falls outside it.
    g2.draw(new RoundRectangle2D.Double(x, y, width - 1, height - 1, arcWidth, arcHeight));
    g2.dispose();
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets(thickness, thickness, thickness, thickness);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    // Fills the given Insets object with the same values the other overload returns.
    insets.left = insets.right = insets.top = insets.bottom = thickness;
    return insets;
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }
}
