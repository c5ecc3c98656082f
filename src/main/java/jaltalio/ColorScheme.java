/*
 * Provides one shared set of colour entries, each holding a light and a dark variant, and maps
 * change kinds, node states and attributes to those entries.
 */
package jaltalio;

import java.awt.Color;

/**
 * The colours of the difference views: one entry for each kind of change, with dark variants
 * when the dark theme is in use.
 */
public class ColorScheme {

	/**
	 * A colour of the scheme, chosen between its light and dark variant when asked for.
	 */
	public static class Entry {
		private final Color light;
		private final Color dark;

		Entry(Color light, Color dark) {
			this.light = light;
			this.dark = dark;
		}

		public Color getColor() {
			// The theme setting is read on every call, so switching themes changes the colours
			// returned without rebuilding the entries.
			return ThemeMode.DARK.name().equals(AppPreferences.getDisplaySettings().theme.getValue()) ? dark : light;
		}
	}

	private static final ColorScheme INSTANCE = new ColorScheme();

	public final Entry unchanged = new Entry(Color.BLACK, new Color(220, 220, 220));
	public final Entry inherited = new Entry(Color.GRAY, new Color(140, 140, 140));
	public final Entry addition = new Entry(new Color(0, 140, 0), new Color(90, 200, 90));
	public final Entry deletion = new Entry(new Color(200, 0, 0), new Color(240, 100, 100));
	public final Entry delta = new Entry(new Color(0, 70, 200), new Color(110, 160, 255));
	public final Entry conflict = new Entry(OrangeColors.highlight, new Color(240, 150, 60));

	public static ColorScheme getInstance() {
		return INSTANCE;
	}

	public Entry forKind(ChangeKind kind) {
		if (kind == null) {
			// Null and UNCHANGED both fall back to the unchanged colour.
			return unchanged;
		}
		switch (kind) {
		case ADDED:
			return addition;
		case DELETED:
			return deletion;
		case CHANGED:
			return delta;
		default:
			return unchanged;
		}
	}

	public Entry forState(NodeState state) {
		if (state == null) {
			return unchanged;
		}
		switch (state) {
		case CONFLICT:
			return conflict;
		case UNCHANGED:
			return unchanged;
		// Every state other than CONFLICT and UNCHANGED is drawn in the change colour.
		default:
			return delta;
		}
	}

	/**
	 * An attribute left at its default value is drawn in the inherited colour.
	 */
	public Entry forAttribute(Attribute attribute) {
		return attribute != null && attribute.getFlag() == PropertyFlag.DEFAULT ? inherited : unchanged;
	}
}
