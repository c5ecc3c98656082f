/*
 * Renders the report's summary as one paragraph built from the context's metric totals, and has no
 * footer.
 */
package jaltalio;

/**
 * One line telling how many elements differ out of how many were compared.
 */
public class OverviewSection extends ReportSection {

	public OverviewSection(ReportContext context, ProgressMonitor progress, ReportOptions options) {
		super(context, options);
	}

	@Override
	public Element toElement() {
		Element section = new Element();
		section.setClass("overview");
		MetricTotals totals = context.getMetrics().getTotals();
		// The doubled percent sign prints a literal one, so a percentage of 12 shows as (12%).
		section.addChild(new Paragraph(new TextNode(String.format("%s of the compared elements differ (%s%%): %s added, %s deleted, %s changed.",
				totals.getTotal(), totals.getPercentage(), totals.getAdded(), totals.getDeleted(), totals.getChanged()))));
		return section;
	}

	@Override
	public Footer getFooter() {
		return null;
	}
}
