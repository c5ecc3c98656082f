/*
 * Holds the immutable description of one state box: bounds, label, description and tooltip,
 * styles, shape and corner radius, insets, and role and interaction flags. The constructor first
 * checks bounds, style and text style and throws IllegalArgumentException if any is null. It then
 * fills in defaults: a null name, label, description or tooltip becomes an empty string, a null
 * shape becomes ROUNDED_RECTANGLE, and null insets become Margins.ZERO. The getters for these
 * fields therefore never return null, which TextLabelPainter relies on when it reads the label,
 * insets and text style without checks.
 */
package jaltalio;

public final class StateSpec implements Named {
   private final String name;
   /**
    * Its width, minus the left and right insets, sets the wrapping width for HTML labels.
    */
   private final BoundingBox bounds;
   private final String label;
   private final ShapeStyle style;
   private final TextStyle textStyle;
   private final BoxShape shape;
   /**
    * Stored as given, with no range check.
    */
   private final double cornerRadius;
   private final boolean initial;
   /**
    * Stored without validation, so any int, including a negative one, is accepted.
    */
   private final int index;
   private final boolean fixed;
   private final boolean start;
   private final boolean end;
   private final String description;
   private final boolean accepting;
   private final boolean showLabel;
   private final boolean autoSize;
   private final boolean wrapText;
   private final boolean selectable;
   private final String tooltip;
   private final boolean enabled;
   private final boolean visible;
   /**
    * Inner padding in the same units as the bounds. TextLabelPainter converts it to pixels for
    * HTML labels and adds it directly to the coordinates for plain labels.
    */
   private final Margins insets;
   private final boolean focusable;
   private final boolean editable;

   public StateSpec(String name, BoundingBox bounds, String label,
                    ShapeStyle style, TextStyle textStyle, BoxShape shape,
                    double cornerRadius, boolean initial, int index, boolean fixed,
                    boolean start, boolean end, String description, boolean accepting,
                    boolean showLabel, boolean autoSize, boolean wrapText,
                    boolean selectable, String tooltip, boolean enabled, boolean visible,
                    Margins insets, boolean focusable, boolean editable) {
      if (bounds == null) {
         throw new IllegalArgumentException("State bounds must not be null.");
      }
      if (style == null) {
         throw new IllegalArgumentException("State style must not be null.");
      }
      if (textStyle == null) {
         throw new IllegalArgumentException("State text style must not be null.");
      }
      this.name = name == null ? "" : name;
      this.bounds = bounds;
      this.label = label == null ? "" : label;
      this.style = style;
      this.textStyle = textStyle;
      // Rounded corners are the outline used when no shape is supplied.
      this.shape = shape == null ? BoxShape.ROUNDED_RECTANGLE : shape;
      this.cornerRadius = cornerRadius;
      this.initial = initial;
      this.index = index;
      this.fixed = fixed;
      this.start = start;
      this.end = end;
      this.description = description == null ? "" : description;
      this.accepting = accepting;
      this.showLabel = showLabel;
      this.autoSize = autoSize;
      this.wrapText = wrapText;
      this.selectable = selectable;
      this.tooltip = tooltip == null ? "" : tooltip;
      this.enabled = enabled;
      this.visible = visible;
      // The Margins.ZERO default lets callers read each side of the insets without a null check.
      this.insets = insets == null ? Margins.ZERO : insets;
      this.focusable = focusable;
      this.editable = editable;
   }

   @Override
   public String getName() {
      return name;
   }

   public BoundingBox getBounds() {
      return bounds;
   }

   public String getLabel() {
      return label;
   }

   public ShapeStyle getStyle() {
      return style;
   }

   public TextStyle getTextStyle() {
      return textStyle;
   }

   public BoxShape getShape() {
      return shape;
   }

   public double getCornerRadius() {
      return cornerRadius;
   }

   public boolean isInitial() {
      return initial;
   }

   public int getIndex() {
      return index;
   }

   public boolean isFixed() {
      return fixed;
   }

   public boolean isStart() {
      return start;
   }

   public boolean isEnd() {
      return end;
   }

   public String getDescription() {
      return description;
   }

   public boolean isAccepting() {
      return accepting;
   }

   public boolean isShowLabel() {
      return showLabel;
   }

   public boolean isAutoSize() {
      return autoSize;
   }

   public boolean isWrapText() {
      return wrapText;
   }

   public boolean isSelectable() {
      return selectable;
   }

   public String getTooltip() {
      return tooltip;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public boolean isVisible() {
      return visible;
   }

   public Margins getInsets() {
      return insets;
   }

   public boolean isFocusable() {
      return focusable;
   }

   public boolean isEditable() {
      return editable;
   }
}
