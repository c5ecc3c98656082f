package jaltalio;

import java.util.Locale;

/**
 * Utility class for analyzing the current Locale in LN, when using ResourceBundles. 
 */
public class LocaleMatcher {
	/**
	 * This method tests localizations provided by a resource bundle against the current locale
	 * in use by the localizer.
	 *
	 * @param locale the locale to test
	 *
	 * @return true if the ResourceBundle locale uses the same language as the current locale set by the localizer.
	 */
	public static boolean isSameLanguage(Locale locale) {
		// A null locale never matches.
		if (locale == null) {
			return false;
		}
		// insensitive to differences in language variants
		return Localizer.getInstance().getLocale().getLanguage().equals(locale.getLanguage());
	}
}
