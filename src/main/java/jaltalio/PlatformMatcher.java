/*
 * Tests an item against a platform name and window class. On Windows an item must pass all three
 * tests; elsewhere only the name is checked.
 */
package jaltalio;

import com.garravik.module.platform.Platform;

/**
 * Matches a platform entry (a collection of properties)
 *
 */
public final class PlatformMatcher extends PropertyMatcher {

	private final PropertyMatcher matcher;

	public PlatformMatcher(String platformName, String platformWindowClass) {
		NameEqualsMatcher pm1 = new NameEqualsMatcher(platformName);
		AfxMatcher afx = new AfxMatcher();
		ContainsMatcher pm2 = new ContainsMatcher(platformWindowClass);
		// For example, with class "Frame" on Windows, an item named exactly platformName with
		// value "AfxFrame42" matches, but "MyFrame" does not.
		if (Platform.isWindows()) {
			matcher = new AndMatcher(pm1, afx, pm2);
		} else {
			matcher = pm1;
		}
	}

	@Override
	public boolean matches(Item item) {
		return matcher.matches(item);
	}

}
