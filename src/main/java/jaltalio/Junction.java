/*
 * Immutable junction description: label, center coordinates, radius, shape style, kind, group, an
 * optional position, label style and a visibility flag.
 */
package jaltalio;

import java.awt.geom.Point2D;

public final class Junction implements Named {
    private final String label;
    private final double x;
    private final double y;
    private final double radius;
    private final ShapeStyle style;
    private final JunctionKind kind;
    private final String group;
    /**
     * Stored separately from x and y; nothing here ties the two together.
     */
    private final Point2D position;
    private final TextStyle labelStyle;
    private final boolean visible;

    /**
     * Rejects a negative radius and a null style. A null label or group becomes an empty string
     * and a null kind becomes CONNECTIVE, while position and label style may stay null.
     */
    public Junction(String label, double x, double y, double radius, ShapeStyle style, JunctionKind kind, String group, Point2D position, TextStyle labelStyle, boolean visible) {
        if (radius < 0.0) {
            throw new IllegalArgumentException("Junction radius must not be negative.");
        }
        if (style == null) {
            throw new IllegalArgumentException("Junction style must not be null.");
        }
        this.label = label == null ? "" : label;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.style = style;
        this.kind = kind == null ? JunctionKind.CONNECTIVE : kind;
        this.group = group == null ? "" : group;
        this.position = position;
        this.labelStyle = labelStyle;
        this.visible = visible;
    }

    /**
     * Returns the label, which is never null because the constructor replaces null with an empty
     * string.
     */
    @Override
    public String getName() {
        return this.label;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getRadius() {
        return this.radius;
    }

    public ShapeStyle getStyle() {
        return this.style;
    }

    public JunctionKind getKind() {
        return this.kind;
    }

    public String getGroup() {
        return this.group;
    }

    public Point2D getPosition() {
        return this.position;
    }

    public TextStyle getLabelStyle() {
        return this.labelStyle;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
