/*
 * Renders the review progress of the report context as one paragraph inside an element of class
 * review.
 */
package jaltalio;

import java.text.DecimalFormat;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review state of the comparison: how many differences were reviewed so far.
 */
public class ReviewSection extends ReportSection {

	public ReviewSection(ReportContext context, ProgressMonitor progress, ReportOptions options) {
		super(context, options);
	}

	@Override
	public Element toElement() {
		Element section = new Element();
		section.setClass("review");
		AuditProgress progress = context.getAuditProgress();
		int reviewed = progress.getReviewedCount();
		// Conflicts count toward the total alongside differences. With 1 reviewed of 3 the text
		// gets 33.33, since the 0.## pattern keeps at most two decimals and drops trailing zeros;
		// 2 of 4 gives 50.
		int total = progress.getDiffCount() + progress.getConflictCount();
		String text = reviewed == 0 ? "No difference has been reviewed yet."
				: messages().format(MessageKey.peerreview_audit_process, reviewed, total,
						new DecimalFormat("0.##").format(100f * reviewed / total));
		section.addChild(new Paragraph(new TextNode(text)));
		return section;
	}

	@Override
	public Footer getFooter() {
		return null;
	}
}
