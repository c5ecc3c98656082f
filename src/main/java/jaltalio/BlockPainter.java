/*
 * Draws one state onto a private copy of the graphics surface in a fixed order: optional drop
 * shadow, filled and stroked rounded outline, a separator line under the label band, the tag and
 * label text, and for initial states a number near the top-right corner. Boolean flags on the
 * state pick the stroke width, dash, fill substitution, tag text and text color. labelText and
 * labelHeight share the tag and wrapping rules with drawLabel, so the separator line sits under
 * the drawn text. cornerRadius sizes both the outline and the shadow, and the protected shape
 * methods let subclasses change the outline.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Paints a state as a rounded rectangle with its label, an optional type tag and an optional number.
 */
public class BlockPainter implements Painter {

    /**
     * Color for the tag drawn before the label; the label lines use the style's or accent color
     * instead.
     */
    private static final Color LABEL_COLOR = new Color(0x0E, 0x3D, 0x74);
    /**
     * Replaces the style's text color for the label lines of focusable states.
     */
    private static final Color ACCENT_COLOR = new Color(0x00, 0x7A, 0x7E);
    /**
     * Semi-transparent color for the index number that drawCount places near the top-right corner.
     */
    private static final Color COUNT_COLOR = new Color(0xAA, 0xA0, 0x8C, 0x66);

    public void paint(StateSpec spec, Graphics2D g, ViewportOptions options) {
        // Works on a copy so the rotation, stroke, color and font set below do not leak into the
        // caller's Graphics2D; the finally block disposes the copy.
        Graphics2D graphics = (Graphics2D) g.create();
        try {
            double x = spec.getBounds().getX();
            double y = spec.getBounds().getY();
            double width = spec.getBounds().getWidth();
            double height = spec.getBounds().getHeight();
            if (spec.getCornerRadius() != 0.0) {
                // The value from getCornerRadius is applied as a rotation in degrees about the
                // bounds center, so every shape and text drawn afterwards turns with it.
                graphics.rotate(Math.toRadians(spec.getCornerRadius()), spec.getBounds().getCenterX(), spec.getBounds().getCenterY());
            }
            if (!spec.isEditable() && spec.isEnd()) {
                // The shadow is filled first so the outline painted next covers all of it except
                // the 3-pixel offset at the right and bottom.
                Shape shadow = shadowShape(x, y, width, height);
                graphics.setColor(new Color(0, 0, 0, 20));
                graphics.fill(shadow);
            }

            Shape outline = roundedRect(x, y, width, height);
            if (spec.getStyle().getFillColor() != null) {
                Color fill = spec.getStyle().getFillColor();
                // One specific fill color is swapped for white when any of these four flags is
                // set; other fill colors pass through unchanged.
                if ((spec.isAccepting() || spec.isShowLabel() || spec.isAutoSize() || spec.isWrapText())
                        && fill.equals(new Color(0xFF, 0xF5, 0xE1))) {
                    fill = Color.WHITE;
                }
                if (spec.isEditable()) {
                    // Editable states scale the fill's existing alpha by 0.4, e.g. an opaque fill
                    // becomes alpha 102.
                    fill = withAlpha(fill, 0.4f);
                }
                graphics.setColor(fill);
                graphics.fill(outline);
            }

            if (spec.getStyle().getStrokeColor() != null) {
                graphics.setColor(spec.getStyle().getStrokeColor());
                float strokeWidth = spec.getStyle().getStrokeWidth();
                // The first matching flag sets the width: accepting and start give 3, fixed or any
                // of the three label flags give 2, and only states with none of these keep the
                // style's own width.
                if (spec.isAccepting()) {
                    strokeWidth = 3.0f;
                } else if (spec.isStart()) {
                    strokeWidth = 3.0f;
                } else if (spec.isFixed()) {
                    strokeWidth = 2.0f;
                } else if (spec.isShowLabel() || spec.isAutoSize() || spec.isWrapText()) {
                    strokeWidth = 2.0f;
                }

                float[] dash = null;
                if (spec.isInitial()) {
                    // Initial states get a dash pattern scaled to the stroke, e.g. width 3 gives
                    // 12 on and 6 off.
                    dash = new float[]{4.0f * strokeWidth, 2.0f * strokeWidth};
                }
                graphics.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                        10.0f, dash, 0.0f));
                graphics.draw(outline);
            }

            boolean renderLabelBand = spec.isFixed() || spec.isAccepting() || spec.isShowLabel() || spec.isAutoSize() || spec.isWrapText();
            if (renderLabelBand) {
                // The separator sits labelHeight below the top edge and is measured with the same
                // font drawLabel uses, so it falls below the tag and label rows.
                double labelHeight = labelHeight(spec, graphics.getFontMetrics(spec.getTextStyle().createFont()));
                graphics.setColor(new Color(0x66, 0x66, 0x66, 0x66));
                graphics.setStroke(new BasicStroke(1.0f));
                graphics.draw(new Line2D.Double(x, y + labelHeight, x + width, y + labelHeight));
            }

            drawLabel(spec, x, y, width, height, graphics);

            if (spec.isInitial() && spec.getIndex() > 0) {
                drawCount(spec, x, y, width, graphics);
            }
        } finally {
            graphics.dispose();
        }
    }

    private void drawLabel(StateSpec spec, double x, double y, double width, double height, Graphics2D g) {
        String label = spec.getLabel();
        String tag = labelText(spec);
        // Nothing is drawn only when there is no tag and the label is null, empty or a single
        // question mark; a tagged state with no label still shows its tag.
        if ((label == null || label.isEmpty() || "?".equals(label)) && tag == null) {
            return;
        }
        if (label == null || "?".equals(label)) {
            label = "";
        }

        g.setFont(spec.getTextStyle().createFont());
        FontMetrics metrics = g.getFontMetrics();
        double lineHeight = spec.getTextStyle().getFontSize() + 2.0;
        double ascent = metrics.getAscent();
        double paddingBottom = 4.0;
        double yPadding = 2.0;

        double textStartY = y + yPadding + ascent;
        boolean forceNewLine = false;
        // paddingBottom serves here as the left inset; nextLineX is where the first label line
        // starts, moved right of the tag when both fit on one row.
        double nextLineX = x + paddingBottom;

        if (tag != null) {
            Font prevFont = g.getFont();
            g.setColor(LABEL_COLOR);
            g.drawString(tag, (float) (x + paddingBottom), (float) textStartY);

            double tagWidth = metrics.stringWidth(tag);
            String firstLine = label.split("\\r?\\n")[0];
            double totalWidth = paddingBottom + tagWidth + 6.0 + metrics.stringWidth(firstLine) + paddingBottom;
            if (totalWidth > width) {
                forceNewLine = true;
            } else {
                nextLineX = x + paddingBottom + tagWidth + 6.0;
            }

            g.setColor(spec.getTextStyle().getColor());
            g.setFont(prevFont);
        }

        String[] lines = label.split("\\r?\\n");
        Color textColor = spec.getTextStyle().getColor();
        if (spec.isFocusable()) {
            textColor = ACCENT_COLOR;
        }
        g.setColor(textColor);

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            double drawX;
            double drawY;
            if (forceNewLine) {
                // With forceNewLine the tag row is skipped, so line i sits at row i + 1 at the
                // left inset.
                drawY = textStartY + (i + 1) * lineHeight;
                drawX = x + paddingBottom;
            } else {
                drawY = textStartY + i * lineHeight;
                drawX = i == 0 ? nextLineX : x + paddingBottom;
            }
            g.drawString(line, (float) drawX, (float) drawY);
        }
    }

    private String labelText(StateSpec spec) {
        // The first set flag in this order picks the tag, so a start state that is also focusable
        // gets the start tag; null means no tag.
        String tag = null;
        if (spec.isStart()) {
            tag = "Atomic";
        } else if (spec.isShowLabel()) {
            tag = "truthtable";
        } else if (spec.isAutoSize()) {
            tag = "Simulink Function";
        } else if (spec.isWrapText()) {
            tag = "MATLAB Function";
        } else if (spec.isFocusable()) {
            tag = "function";
        }
        return tag;
    }

    private void drawCount(StateSpec spec, double x, double y, double width, Graphics2D g) {
        String text = String.valueOf(spec.getIndex());
        g.setFont(spec.getTextStyle().createFont().deriveFont(Font.BOLD | Font.ITALIC, 18f));
        g.setColor(COUNT_COLOR);

        // The number is inset by the corner radius but at least 14 pixels from the right and 18
        // below the top, e.g. 200x100 gives radius 13.3, so both minimums apply.
        double radius = cornerRadius(width, spec.getBounds().getHeight());
        double countX = x + width - Math.max(14.0, radius);
        double countY = y + Math.max(18.0, radius + 4.0);
        g.drawString(text, (float) countX, (float) countY);
    }

    /**
     * Computes the label band height with the same tag and wrap rules as drawLabel, so the
     * separator matches the drawn text.
     */
    private double labelHeight(StateSpec spec, FontMetrics metrics) {
        String label = spec.getLabel();
        if ("?".equals(label)) {
            label = "";
        }
        if (label == null || label.isEmpty()) {
            return 16.0;
        }

        String[] lines = label.split("\\r?\\n");
        int wrapped = lines.length;

        // These flags are exactly those for which labelText returns a tag, so tag is never null
        // here; an overflowing first row adds one line just as forceNewLine does in drawLabel.
        if (spec.isStart() || spec.isShowLabel() || spec.isAutoSize() || spec.isWrapText() || spec.isFocusable()) {
            String tag = labelText(spec);
            double tagWidth = metrics.stringWidth(tag);
            String firstLine = lines[0];
            double lineWidth = metrics.stringWidth(firstLine);
            double paddingBottom = 4.0;
            if (paddingBottom + tagWidth + 6.0 + lineWidth + paddingBottom > spec.getBounds().getWidth()) {
                wrapped++;
            }
        }

        double fontSize = spec.getTextStyle().getFontSize();
        double lineHeight = fontSize + 2.0;
        // Several rows use 2 pixels of leading plus 6 of padding, e.g. 12pt and two rows give 34;
        // a single row gives at least 16.
        if (wrapped > 1) {
            return wrapped * lineHeight + 6.0;
        }
        return Math.max(16.0, fontSize + 4.0);
    }

    protected Shape roundedRect(double x, double y, double width, double height) {
        // RoundRectangle2D takes arc diameters, hence twice the radius.
        double arc = cornerRadius(width, height);
        return new RoundRectangle2D.Double(x, y, width, height, 2.0 * arc, 2.0 * arc);
    }

    protected Shape shadowShape(double x, double y, double width, double height) {
        double arc = cornerRadius(width, height);
        return new RoundRectangle2D.Double(x + 3.0, y + 3.0, width, height, 2.0 * arc, 2.0 * arc);
    }

    protected double cornerRadius(double width, double height) {
        // The radius is 13.3% of the shorter side capped at 15, e.g. 80x40 gives 5.32 while
        // 200x150 hits the cap.
        double computed = Math.min(width, height) * 0.133;
        return Math.min(15.0, computed);
    }

    private static Color withAlpha(Color color, float alpha) {
        // Scales the color's existing alpha instead of replacing it, keeping the RGB values.
        int newAlpha = Math.round(color.getAlpha() * alpha);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), newAlpha);
    }

    @Override
    public void paint(Object marker, Graphics2D g, ViewportOptions options) {
        // Any marker that is not a StateSpec fails here with ClassCastException.
        paint((StateSpec) marker, g, options);
    }
}
