/*
 * Holds the immutable description of one transition: path, style, label and label position, arrow
 * settings and display flags. The constructor throws IllegalArgumentException for a null path,
 * style or text style. It turns a null name, label or arrow text into an empty string and a null
 * label style into STANDARD, and replaces an arrow size of zero or less with 8.0.
 */
package jaltalio;

import java.awt.Shape;
import java.awt.geom.Point2D;

public final class TransitionSpec implements Named {
   private final String name;
   private final Shape path;
   private final ShapeStyle style;
   private final boolean filled;
   private final String label;
   private final Point2D labelPosition;
   private final TextStyle textStyle;
   private final int arrowCount;
   private final double arrowSize;
   private final String arrowText;
   private final boolean dashed;
   private final boolean curved;
   private final boolean reversed;
   private final BaselineShift labelStyle;
   private final boolean visible;

   public TransitionSpec(String name, Shape path, ShapeStyle style,
                         boolean filled, String label, Point2D labelPosition,
                         TextStyle textStyle, int arrowCount, double arrowSize,
                         String arrowText, boolean dashed, boolean curved,
                         boolean reversed, BaselineShift labelStyle, boolean visible) {
      if (path == null) {
         throw new IllegalArgumentException("Transition path must not be null.");
      }
      if (style == null) {
         throw new IllegalArgumentException("Transition style must not be null.");
      }
      if (textStyle == null) {
         throw new IllegalArgumentException("Transition text style must not be null.");
      }
      this.name = name == null ? "" : name;
      this.path = path;
      this.style = style;
      this.filled = filled;
      this.label = label == null ? "" : label;
      this.labelPosition = labelPosition;
      this.textStyle = textStyle;
      this.arrowCount = arrowCount;
      // Sizes of zero or less fall back to 8.0: -2.0 and 0.0 both become 8.0, while 0.5 is kept.
      this.arrowSize = arrowSize <= 0.0 ? 8.0 : arrowSize;
      this.arrowText = arrowText == null ? "" : arrowText;
      this.dashed = dashed;
      this.curved = curved;
      this.reversed = reversed;
      this.labelStyle = labelStyle == null ? BaselineShift.STANDARD : labelStyle;
      this.visible = visible;
   }

   @Override
   public String getName() {
      return name;
   }

   public Shape getPath() {
      return path;
   }

   public ShapeStyle getStyle() {
      return style;
   }

   public boolean isFilled() {
      return filled;
   }

   public String getLabel() {
      return label;
   }

   public Point2D getLabelPosition() {
      return labelPosition;
   }

   public TextStyle getTextStyle() {
      return textStyle;
   }

   public int getArrowCount() {
      return arrowCount;
   }

   public double getArrowSize() {
      return arrowSize;
   }

   public String getArrowText() {
      return arrowText;
   }

   public boolean isCurved() {
      return curved;
   }

   public boolean isReversed() {
      return reversed;
   }

   public BaselineShift getLabelStyle() {
      return labelStyle;
   }

   public boolean isVisible() {
      return visible;
   }

   /**
    * There is no arrow anywhere when arrowCount is zero or negative. Otherwise, a dashed
    * transition or any position above 1 gets an arrow, and positions of 1 or less get one only
    * when arrowText is empty. For example, with count 2, not dashed and text "x", position 1 gives
    * false and position 2 gives true.
    */
   public boolean hasArrowAt(int position) {
      if (arrowCount <= 0) {
         return false;
      }
      if (dashed) {
         return true;
      }
      if (position > 1) {
         return true;
      }
      if (arrowText.isEmpty()) {
         return true;
      }
      return false;
   }
}
