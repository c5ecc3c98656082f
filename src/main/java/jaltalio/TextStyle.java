/*
 * Immutable font name, style, size and color for diagram text, with DEFAULT as a shared SansSerif
 * 12-point black style; createFont turns the values into an AWT Font.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Font;

/**
 * Immutable text styling metadata shared by multiple diagram primitives.
 */
public final class TextStyle {

	public static final TextStyle DEFAULT = new TextStyle("SansSerif", Font.PLAIN, 12, Color.BLACK);

	private final String fontName;
	private final int fontStyle;
	private final int fontSize;
	private final Color color;

	/**
	 * Missing values fall back instead of failing: a null or blank font name becomes SansSerif and
	 * a null color black, while a size of zero or less throws IllegalArgumentException.
	 */
	public TextStyle(String fontName, int fontStyle, int fontSize, Color color) {
		if (fontName == null || fontName.isBlank()) {
			fontName = "SansSerif";
		}
		if (fontSize <= 0) {
			throw new IllegalArgumentException("Font size must be positive.");
		}
		if (color == null) {
			color = Color.BLACK;
		}
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.color = color;
	}

	public String getFontName() {
		return this.fontName;
	}

	public int getFontStyle() {
		return this.fontStyle;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public Color getColor() {
		return this.color;
	}

	/**
	 * Creates a {@link Font} instance based on the immutable style metadata.
	 */
	public Font createFont() {
		// A new Font is built on each call.
		return new Font(this.fontName, this.fontStyle, this.fontSize);
	}

}
