/*
 * Thin wrapper owning one Localizer for a fixed locale; get returns a plain message and format
 * fills its placeholders from args.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.Locale;

/**
 * The messages of a report, in the report's language.
 */
public class ReportMessages {
	private final Localizer localizer;

	public ReportMessages(Locale locale) {
		this.localizer = new Localizer(locale);
	}

	public String get(MessageKey key) {
		return localizer.getMessage(key);
	}

	public String format(MessageKey key, Object... args) {
		return localizer.formatMessage(key, args);
	}
}
