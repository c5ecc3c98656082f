/*
 * Chooses and installs the look and feel at start-up and keeps the choice in a static flag that
 * the other methods report.
 */
package jaltalio;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.garravik.module.platform.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The theme of the windows. The theme mode is kept in the preferences; SYSTEM follows the dark
 * mode setting of Windows and is light elsewhere.
 */
public final class DisplayConfig {
	static final Logger log = LoggerFactory.getLogger(DisplayConfig.class);

	private static boolean darkTheme;

	private DisplayConfig() {
	}

	/** Installs the light or dark look and feel of the theme mode in the preferences. */
	public static void setUp() {
		ThemeMode mode = ThemeMode.parse(AppPreferences.getInstance().theme.getValue());
		// Dark only for DARK, or for SYSTEM on Windows when the system reports dark mode; every
		// other case gives the light theme.
		darkTheme = mode == ThemeMode.DARK
				|| (mode == ThemeMode.SYSTEM && Platform.isWindows() && WindowsThemeDetector.isDarkModeEnabled());
		log.info("Theme mode " + mode + ", dark theme: " + darkTheme);
		// The look and feel is installed here, so setUp has to run before the windows are created
		// for them to use it.
		if (darkTheme) {
			FlatDarkLaf.setup();
		} else {
			FlatLightLaf.setup();
		}
	}

	/** Whether the dark theme is in use; false until {@link #setUp()} has run. */
	public static boolean isDarkTheme() {
		return darkTheme;
	}

	/** Whether dialogs get a border; a dark dialog has no visible edge without one. */
	public static boolean useDialogBorder() {
		// The same flag as isDarkTheme, so dialogs are bordered exactly when the dark theme is in
		// use.
		return darkTheme;
	}
}
