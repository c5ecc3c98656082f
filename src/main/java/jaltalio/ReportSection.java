/*
 * Abstract base for the parts of a report page: subclasses build their element and optional footer
 * from the shared context and options, and read localized text through a ReportMessages created on
 * first use.
 */
package jaltalio;

import java.util.Locale;
import java.util.Map;

/**
 * A part of a report page: it builds its element from the report context and options.
 */
public abstract class ReportSection {
	protected final ReportContext context;
	protected final ReportOptions options;
	private ReportMessages messages;

	protected ReportSection(ReportContext context, ReportOptions options) {
		this.context = context;
		this.options = options;
	}

	public abstract Element toElement();

	/**
	 * The footer this section adds to the page, or null.
	 */
	public abstract Footer getFooter();

	/**
	 * The subsections; none by default.
	 */
	public ReportSection[] getChildren() {
		return new ReportSection[0];
	}

	/**
	 * Messages in the report language; without one, in the language of the program.
	 */
	protected ReportMessages messages() {
		// Created on first use and kept, so the locale is fixed at that moment; null options and a
		// null language both fall back.
		if (messages == null) {
			Language language = options == null ? null : options.getLanguage();
			// The language code is read as a BCP 47 tag by Locale.forLanguageTag.
			messages = new ReportMessages(language == null ? Localizer.getInstance().getLocale()
					: Locale.forLanguageTag(language.getCode()));
		}
		return messages;
	}

	/**
	 * Attributes for a cell of the given CSS class.
	 */
	protected static Map<String, String> classAttributes(String cssClass) {
		return Map.of("class", cssClass);
	}
}
