/*
 * Checks that DisplayConfig.setUp picks the dark theme for the DARK setting and the light theme
 * under SYSTEM, where the registry reports no dark mode and no installation. The theme setting is
 * shared preference state, so resetTheme sets it back to SYSTEM after the test.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The theme follows the theme setting; following the system reads the Windows registry, which
 * the stand-in leaves empty, so it gives the light theme.
 */
class ThemeChoiceTest {
	@AfterEach
	void resetTheme() {
		AppPreferences.getInstance().theme.setValue(ThemeMode.SYSTEM.name());
	}

	@Test
	void darkSettingGivesDarkThemeAndSystemWithoutRegistryGivesLight() {
		AppPreferences.getInstance().theme.setValue(ThemeMode.DARK.name());
		// setUp runs again after each change, because isDarkTheme is checked only after it.
		DisplayConfig.setUp();
		assertTrue(DisplayConfig.isDarkTheme());

		AppPreferences.getInstance().theme.setValue(ThemeMode.SYSTEM.name());
		DisplayConfig.setUp();
		assertFalse(DisplayConfig.isDarkTheme());
		assertFalse(WindowsThemeDetector.isDarkModeEnabled());
		assertFalse(RegistrySettings.isInstalled());
	}
}
