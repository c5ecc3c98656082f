/*
 * Viewport whose preferred and minimum widths stay fixed at the constructed value, zero by
 * default, while heights come from the normal viewport sizing.
 */
package jaltalio;

import java.awt.Dimension;

import javax.swing.JViewport;

public class FixedWidthViewport extends JViewport {
  private int width;

  public FixedWidthViewport() {
    this(0);
  }

  public FixedWidthViewport(int width) {
    this.width = width;
  }

  public Dimension getPreferredSize() {
    return new Dimension(width, super.getPreferredSize().height);
  }

  public Dimension getMinimumSize() {
    return new Dimension(width, super.getMinimumSize().height);
  }
}
