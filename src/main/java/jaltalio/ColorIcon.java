/*
 * Fixed-size icon that fills its whole width-by-height area with one color at the given position.
 * A null color paints nothing, leaving the area transparent while the icon still reports its size.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon {
   private final Color color;

   private final int   width;
   private final int   height;

   public ColorIcon( int w, int h, Color c ) {
      width = w;
      height = h;
      color = c;
   }

   @Override
   public int getIconHeight() {
      return height;
   }

   @Override
   public int getIconWidth() {
      return width;
   }

   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
      if ( color != null ) {
          g.setColor( color );
          g.fillRect( x, y, width, height );
      }
  }

}
