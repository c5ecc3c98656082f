/*
 * Report languages with their two-letter codes. fromCode compares codes ignoring case and falls
 * back to English for null or unknown codes, so "DE" gives German and "fr" gives English. parse
 * does the same lookup.
 */
package jaltalio;

/**
 * A language that reports can be written in, stored by its two-letter code.
 */
public enum Language {
	English("en"),
	Japanese("ja"),
	German("de");

	private final String code;

	Language(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static Language defaultLanguage() {
		return English;
	}

	/**
	 * The language of a code, in any case; an unknown or null code gives the default language.
	 */
	public static Language fromCode(String code) {
		for (Language language : values()) {
			if (language.code.equalsIgnoreCase(code)) {
				return language;
			}
		}
		return defaultLanguage();
	}

	public static Language parse(String code) {
		return fromCode(code);
	}
}
