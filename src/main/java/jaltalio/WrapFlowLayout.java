/*
 * Flow layout that places visible components left to right at their preferred sizes and wraps to a
 * new row when the next one would pass the container's width. Every rowsPerGroup wraps it adds
 * groupGap of extra vertical space. preferredLayoutSize runs the same wrapping to compute a size
 * and layoutContainer sets the bounds; each resets the shared wrapCount when it starts. The
 * alignment passed to the superclass is not applied by these two methods, so rows always start at
 * the left inset.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Wraps components which exceed container width, then inserts a gap between multiple rows.  The
 * gap can be configured to be inserted after 1 or more rows.
 */

public class WrapFlowLayout extends FlowLayout {
   /**
    * Used as a modulus, so it must not be zero, or the first wrap throws ArithmeticException.
    */
   private int rowsPerGroup;
   private int groupGap; // y axis gap to be inserted after configured number of rows
   /**
    * Number of wraps in the current pass; it is a field shared by both methods, so each method
    * resets it first.
    */
   private int wrapCount;

   public WrapFlowLayout(int align, int hgap, int vgap, int rowsPerGroup, int groupGap) {
      super(align, hgap, vgap);
      this.rowsPerGroup = rowsPerGroup;
      this.groupGap = groupGap;
      this.wrapCount = 0;
   }

   public int getRowsPerGroup() {
      return rowsPerGroup;
   }

   public int getGroupGap() {
      return groupGap;
   }

   @Override
   public void layoutContainer( Container parent ) {
      // Holds the tree lock, as AWT layout managers do, so the component list can't change during
      // the pass.
      synchronized (parent.getTreeLock()) {
         // Reset the wrap count before each pass.
         wrapCount = 0;

         Insets insets = parent.getInsets();
         int maxWidth = parent.getWidth() - (insets.left + insets.right);
         int x = insets.left;
         int y = insets.top;
         int rowHeight = 0;
         int cWidth = 0;

         int nmembers = parent.getComponentCount();
         for(int i = 0; i < nmembers; i++ ) {
            Component m = parent.getComponent(i);
            if ( m.isVisible() ) {
               Dimension d = m.getPreferredSize();
               int mw = d.width;
               int mh = d.height;
               // Wraps only if the row already holds something, so a component wider than the
               // space is placed alone at the row start instead of leaving an empty row above it.
               if ( x + mw > maxWidth && x > insets.left ) {
                  x = insets.left;
                  y = y + rowHeight + getVgap();
                  rowHeight = 0;
                  wrapCount++;

                  // With rowsPerGroup 2, the extra gap comes before the third row, the fifth and
                  // so on. It is skipped when the component that wraps is the last one.
                  if ( wrapCount > 0 && (wrapCount % rowsPerGroup == 0) && i < (nmembers-1)) {
                     y = y + groupGap;
                  }
                  cWidth = 0;
               }

               m.setBounds(x, y, mw, mh);

               x = x + (mw + getHgap());

               cWidth = cWidth + mw + (cWidth > 0 ? getHgap() : 0);

               // The row's height is its tallest component, so the next row starts below that.
               rowHeight = Math.max(rowHeight, mh);
            }
         }
      }
   }

   @Override
   public Dimension preferredLayoutSize( Container parent ) {
      synchronized (parent.getTreeLock()) {
         // Reset the wrap count before each pass.
         wrapCount = 0;

         Insets insets = parent.getInsets();
         int maxWidth = 0;
         int cHeight = 0;
         int cWidth = 0;
         int rowHeight = 0;

         int nmembers = parent.getComponentCount();
         for(int i = 0; i < nmembers; i++ ) {
            Component m = parent.getComponent(i);
            if ( m.isVisible() ) {
               Dimension d = m.getPreferredSize();
               // Tests against the parent's full current width, insets included. At width 0,
               // before any layout, every component wraps, giving one row per component.
               if ( cWidth + d.width > parent.getWidth() ) {
                  maxWidth = Math.max(maxWidth, cWidth);
                  cHeight = cHeight + rowHeight + getVgap();
                  wrapCount++;

                  // Same group-gap rule as layoutContainer, so the height reserved matches the
                  // gaps laid out.
                  if ( wrapCount > 0 && (wrapCount % rowsPerGroup == 0) && i < (nmembers-1)) {
                     cHeight = cHeight + groupGap;
                  }

                  cWidth = 0;
                  rowHeight = 0;
               }
               cWidth = cWidth + d.width + (cWidth > 0 ? getHgap() : 0);
               rowHeight = Math.max(rowHeight, d.height);
            }
         }

         // The last row's width and height are added after the loop, since wraps only count
         // completed rows.
         maxWidth = Math.max(maxWidth, cWidth);

         cHeight = cHeight + rowHeight;

         // The insets are added once around the content.
         return new Dimension(maxWidth + insets.left + insets.right, cHeight + insets.top + insets.bottom);
      }
   }
}
