/*
 * Shares one date format, fixed to the default locale when the class loads.
 */
package jaltalio;

import java.text.DateFormat;

/**
 * Date formats of the licence dialogs.
 */
final class DateFormats {
	/** Medium date style of the default locale. */
	static final DateFormat DATE = DateFormat.getDateInstance(DateFormat.MEDIUM);

	private DateFormats() {
	}
}
