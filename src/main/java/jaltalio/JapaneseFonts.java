/*
 * Picks a Japanese UI font family once, the first family from a fixed preference list that is
 * installed, else Dialog. It applies that family either as the look and feel's default font or to
 * single components. The lookup is lazy and synchronized, so the system font list is queried at
 * most once per process. The per-component and family queries use it only when the current
 * language matches Japanese.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Fonts that show Japanese text well. The first installed family of a list of Japanese UI fonts is
 * used, else the logical font Dialog.
 */
public final class JapaneseFonts {
	private static final List<String> FAMILIES = Arrays.asList("Yu Gothic UI", "Meiryo UI", "Meiryo",
			"MS UI Gothic", "Hiragino Sans", "Noto Sans CJK JP", "IPAGothic");

	private static String japaneseFamily;

	private JapaneseFonts() {
	}

	/** Makes the Japanese font the default font of the look and feel, keeping its size. */
	public static void apply() {
		Font font = UIManager.getFont("defaultFont");
		// Keeps the current size, taken from defaultFont, or from Label.font when the look and
		// feel has no defaultFont.
		int size = font != null ? font.getSize() : UIManager.getFont("Label.font").getSize();
		// Wrapping the font in FontUIResource marks it as a look and feel value, like the one it
		// replaces.
		UIManager.put("defaultFont", new FontUIResource(japaneseFamily(), Font.PLAIN, size));
	}

	/** As {@link #apply()}, for windows that show Japanese text in any language. */
	public static void initialize() {
		apply();
	}

	/** Gives the component the style (e.g. {@link Font#BOLD}), in the Japanese font when Japanese is in use. */
	public static void apply(Component component, int style) {
		Font font = component.getFont();
		if (LocaleMatcher.isSameLanguage(Locale.JAPANESE)) {
			// In Japanese the family is replaced and the size kept; otherwise the component keeps
			// its family and only the style changes.
			component.setFont(new Font(japaneseFamily(), style, font.getSize()));
		} else {
			component.setFont(font.deriveFont(style));
		}
	}

	/** The font family of the text: the Japanese font when Japanese is in use, else that of labels. */
	public static String getFontFamily() {
		if (LocaleMatcher.isSameLanguage(Locale.JAPANESE)) {
			return japaneseFamily();
		}
		Font font = UIManager.getFont("Label.font");
		// Falls back to Dialog when the look and feel has no Label.font.
		return font != null ? font.getFamily() : Font.DIALOG;
	}

	private static synchronized String japaneseFamily() {
		// The result is cached after the first call, Dialog included, so fonts installed later go
		// unnoticed.
		if (japaneseFamily == null) {
			List<String> installed = Arrays.asList(
					GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			// The order of FAMILIES is the preference: with both Meiryo and IPAGothic installed,
			// Meiryo wins.
			japaneseFamily = FAMILIES.stream().filter(installed::contains).findFirst().orElse(Font.DIALOG);
		}
		return japaneseFamily;
	}
}
