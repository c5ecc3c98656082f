/*
 * A report section holding one paragraph with the current date and time, formatted as a medium
 * date and short time in the default locale, and without a footer.
 */
package jaltalio;

import java.text.DateFormat;
import java.util.Date;

/**
 * When the report was written.
 */
public class HistorySection extends ReportSection {

	public HistorySection(ReportContext context, ProgressMonitor progress, ReportOptions options) {
		super(context, options);
	}

	@Override
	public Element toElement() {
		Element section = new Element();
		section.setClass("history");
		section.addChild(new Paragraph(new TextNode("Created "
				+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date()))));
		return section;
	}

	@Override
	public Footer getFooter() {
		return null;
	}
}
