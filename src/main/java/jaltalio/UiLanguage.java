package jaltalio;

import java.util.Locale;

/**
 * Enum that defines the language to use when supporting a multi-language application.
 */
public enum UiLanguage {	
	/**
	 * Detects the language to use based on the operating system settings.
	 */
	Autodetect,
	
	/**
	 * Specifies that English should be used.
	 */
	English,
	
	/**
	 * Specifies that Japanese should be used.
	 */
	Japanese;
	
	/**
	 * Gets a value from the enumeration by its name, using a case-sensitive search.
	 * @param name the name of the value to obtain.
	 * @return The value.
	 * @throws NullPointerException if name is null.
	 * @throws IllegalArgumentException if name does not exist in the enumeration.
	 */
	public static UiLanguage parse(String name) {
		// The name must match a constant exactly: "English" parses, "english" is rejected.
		return Enum.valueOf(UiLanguage.class, name);
	}
	
	/**
	 * Obtains a value or returns the default value of the enumeration if the given value does not
	 * exist. 
	 * @param name the name to obtain.
	 * @return The value.
	 */
	public static UiLanguage parseOrAutodetect(String name) {
		if (name != null) {
			try {
				// Any parse failure, including an unknown name, is swallowed and falls back to
				// Autodetect.
				return parse(name);
			} catch (Exception ex) {
				// interpreted below as the default
			}
		}
		return UiLanguage.Autodetect;
	}
	
	/**
	 * Returns the locale for an enumeration value.
	 * @return The locale, which cannot be null.
	 */
	public Locale toLocale() {
		switch (this) {
			case English:
				return Locale.ENGLISH;
			
			case Japanese:
				return Locale.JAPANESE;
		}
		
		// Autodetect, and any constant without a case above, uses the JVM default locale at call
		// time.
		return Locale.getDefault();
	}
}
