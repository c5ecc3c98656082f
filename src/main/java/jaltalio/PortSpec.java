/*
 * Holds the immutable description of one port: coordinates, radius, shape and text styling, label,
 * kind and display flags. The constructor validates before assigning anything. It throws
 * IllegalArgumentException for a negative radius or a null style or kind, and replaces a null name
 * or label with the empty string, so those getters never return null. Position, text style, tag
 * and order are stored as given and may be null.
 */
package jaltalio;

import java.awt.geom.Point2D;

public final class PortSpec implements Named {
   private final String name;
   private final double x;
   private final double y;
   private final double radius;
   private final ShapeStyle style;
   private final PortKind type;
   private final String label;
   private final Point2D position;
   private final TextStyle textStyle;
   private final String tag;
   /**
    * Boxed, so it can hold null; the constructor gives it no default.
    */
   private final Integer order;
   private final boolean visible;

   public PortSpec(String name, double x, double y, double radius,
                   ShapeStyle style, PortKind type, String label,
                   Point2D position, TextStyle textStyle, String tag,
                   Integer order, boolean visible) {
      // A radius of exactly 0.0 passes; only values below zero are rejected.
      if (radius < 0.0) {
         throw new IllegalArgumentException("Port radius must not be negative.");
      }
      if (style == null) {
         throw new IllegalArgumentException("Port style must not be null.");
      }
      if (type == null) {
         throw new IllegalArgumentException("Port type must not be null.");
      }
      this.name = name == null ? "" : name;
      this.x = x;
      this.y = y;
      this.radius = radius;
      this.style = style;
      this.type = type;
      this.label = label == null ? "" : label;
      this.position = position;
      this.textStyle = textStyle;
      this.tag = tag;
      this.order = order;
      this.visible = visible;
   }

   @Override
   public String getName() {
      return name;
   }

   public double getX() {
      return x;
   }

   public double getY() {
      return y;
   }

   public double getRadius() {
      return radius;
   }

   public ShapeStyle getStyle() {
      return style;
   }

   public PortKind getType() {
      return type;
   }

   public String getLabel() {
      return label;
   }

   public Point2D getPosition() {
      return position;
   }

   public TextStyle getTextStyle() {
      return textStyle;
   }

   public String getTag() {
      return tag;
   }

   public Integer getOrder() {
      return order;
   }

   public boolean isVisible() {
      return visible;
   }
}
