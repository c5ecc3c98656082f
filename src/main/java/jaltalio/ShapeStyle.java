package jaltalio;

import java.awt.Color;

/**
 * Immutable fill and stroke style.
 */
public final class ShapeStyle {

	private final Color fillColor;
	private final Color strokeColor;
	private final float strokeWidth;

	public ShapeStyle(Color fillColor, Color strokeColor, float strokeWidth) {
		// Only negative widths are rejected, so zero is allowed. Either color may be null, and
		// BlockPainter then skips that fill or outline.
		if (strokeWidth < 0f) {
			throw new IllegalArgumentException("Stroke width must not be negative.");
		}
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
	}

	/**
	 * Builds a style with a stroke width of 1.
	 */
	public static ShapeStyle of(Color fillColor, Color strokeColor) {
		return new ShapeStyle(fillColor, strokeColor, 1.0f);
	}

	/**
	 * Builds a style with identical fill and stroke colors.
	 */
	public static ShapeStyle ofUniform(Color color) {
		return new ShapeStyle(color, color, 1.0f);
	}

	/**
	 * Builds a style that only strokes the outline without fill.
	 */
	public static ShapeStyle ofStrokeWidth(Color strokeColor, float strokeWidth) {
		// The fill is null, so painters skip the fill.
		return new ShapeStyle(null, strokeColor, strokeWidth);
	}

	public Color getFillColor() {
		return this.fillColor;
	}

	public Color getStrokeColor() {
		return this.strokeColor;
	}

	public float getStrokeWidth() {
		return this.strokeWidth;
	}

}
