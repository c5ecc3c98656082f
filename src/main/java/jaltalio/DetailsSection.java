/*
 * Renders a Details section as a table with one header row and one row per changed item. It takes
 * the items and their paths from PeerReviewSection and the two versions from each item's match. It
 * has no footer.
 */
package jaltalio;

/**
 * For each changed element, its version in the target and in the contributor model.
 */
public class DetailsSection extends ReportSection {
	private final ProgressMonitor progress;

	public DetailsSection(ReportContext context, ProgressMonitor progress, ReportOptions options) {
		super(context, options);
		this.progress = progress;
	}

	@Override
	public Element toElement() {
		Element section = new Element();
		section.setClass("details");
		section.addChild(new Heading(2, new TextNode("Details")));
		Table table = new Table();
		table.startRow();
		table.addCell(new TextNode("Element"));
		table.addCell(new TextNode("Target"));
		table.addCell(new TextNode("Contributor"));
		for (DiffItem item : PeerReviewSection.changedItems(context.getRoot())) {
			// The check runs once per row, so a cancel stops a long report between rows.
			progress.checkCanceled();
			ExactMatch match = item.getMatch();
			table.startRow();
			table.addCell(new TextNode(PeerReviewSection.pathOf(item)));
			// A side without an element shows a dash; otherwise the cell holds the element's
			// string form.
			table.addCell(new TextNode(match.getTargetElement() == null ? "-" : String.valueOf(match.getTargetElement())));
			table.addCell(new TextNode(match.getContributorElement() == null ? "-" : String.valueOf(match.getContributorElement())));
		}
		section.addChild(table);
		return section;
	}

	@Override
	public Footer getFooter() {
		return null;
	}
}
