/*
 * Invisible icon that reports a width and height but paints nothing, reserving the same space as a
 * real icon. maxSizeOf builds one large enough to cover every icon it is given.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Class used to fill non-image (filtered) spaces in trees with an invisible placeholder.
 *
 */
public final class EmptyIcon implements Icon {
   private final int width;
   private final int height;

   /**
    * Takes the largest width and the largest height separately: icons of 16x8 and 10x12 give
    * 16x12, and no icons give 0x0.
    */
   public static EmptyIcon maxSizeOf(Icon... icons) {
      int width = 0;
      int height = 0;
      for( Icon i : icons ) {
         width = Math.max(width, i.getIconWidth());
         height = Math.max(height, i.getIconHeight());
      }
      return new EmptyIcon(width, height);
   }

   public EmptyIcon( int width,  int height) {
      this.width = width;
      this.height = height;
   }

   public EmptyIcon(Dimension dim) {
      width = dim.width;
      height = dim.height;
   }

   public int getIconHeight() {
      return height;
   }

   public int getIconWidth() {
      return width;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      // don't do anything since transparent
   }
}
