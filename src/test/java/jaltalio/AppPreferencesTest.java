/*
 * Checks that preferences saved by one AppPreferences instance are read back by a new instance on
 * the same ini file, and that Localizer.detectLocale follows the language held by the shared
 * instance.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppPreferencesTest {
	@TempDir
	File dir;

	@Test
	void savedSettingsLoadBack() {
		File file = new File(dir, "preferences.ini");
		AppPreferences prefs = new AppPreferences(file);
		prefs.load();
		// A file that does not exist yet gives the default threshold of 100.
		assertEquals(100, prefs.pruneThreshold.getValue());
		prefs.companyName.setValue("Example Ltd");
		prefs.pruneThreshold.setValue(12);
		prefs.filterMode.setValue(FilterMode.Include);
		prefs.save();

		AppPreferences again = new AppPreferences(file);
		again.load();
		assertEquals("Example Ltd", again.companyName.getValue());
		assertEquals(12, again.pruneThreshold.getValue());
		assertEquals(FilterMode.Include, again.filterMode.getValue());
	}

	@Test
	void localizerFollowsTheLanguageSetting() {
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.lastLanguage.setValue(UiLanguage.Japanese.toString());
		try {
			assertEquals(Locale.JAPANESE, Localizer.detectLocale());
		} finally {
			// The shared instance outlives this test, so the language is cleared in finally to
			// keep later tests from running in Japanese.
			prefs.lastLanguage.setValue(null);
		}
	}
}
