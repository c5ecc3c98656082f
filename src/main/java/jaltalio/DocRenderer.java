/*
 * Writes the comparison report as nested XML. It writes a Models block with the base (only when a
 * base file exists), target and contributor paths. Then come the per-system groups from
 * SystemDiffSection, and then one Difference element for each number of the DiffModel built from
 * the context's root. The progress monitor is sized to the count of numbers and stepped once for
 * each difference, with cancellation checked before each one.
 */
package jaltalio;

import java.io.File;
import java.util.List;

/**
 * Renders the XML report of a comparison: the models compared, the differences grouped by the
 * system they lie in, and one Difference element per numbered difference, each written by its
 * section.
 */
public class DocRenderer {
	private final ReportContext context;
	private final ReportOptions options;
	private final DiffModel diffModel;

	public DocRenderer(ReportContext context, ReportOptions options) {
		this.context = context;
		this.options = options;
		this.diffModel = new DiffModel(context.getRoot());
	}

	public DiffModel getDiffModel() {
		return diffModel;
	}

	public ReportOptions getOptions() {
		return options;
	}

	/**
	 * Writes the whole document. Closing the root element closes the writer.
	 */
	public void write(XmlWriter out, ProgressMonitor pm) {
		DiffContext diffContext = context.getSession().getContext();
		List<DiffNum> numbers = diffModel.getNumbers();
		// Only the numbered differences are counted as steps; the models and system sections take
		// none.
		pm.start(numbers.size());
		out.startTag2("ComparisonReport");
		out.startTag2("Models");
		if (context.getBaseFile() != null) {
			writeModel(out, "Base", context.getBaseFile(), context.getBaseRevision());
		}
		writeModel(out, "Target", context.getTargetFile(), context.getTargetRevision());
		writeModel(out, "Contributor", context.getContributorFile(), context.getContributorRevision());
		// Closes Models; every startTag2 must be matched by one endTag2 in order.
		out.endTag2();
		new SystemDiffSection(this, diffContext, pm).write(out);
		out.startTag2("Differences");
		for (DiffNum number : numbers) {
			pm.checkCanceled();
			out.startTag2("Difference");
			new DiffNumSection(this, number, diffContext, pm).write(out);
			out.endTag2();
			pm.step();
		}
		// Closes Differences; the next call closes ComparisonReport.
		out.endTag2();
		out.endTag2();
		pm.finish();
	}

	private static void writeModel(XmlWriter out, String tag, File file, String label) {
		out.startTag2(tag);
		out.addAttribute2("path", file.getAbsolutePath());
		// A null revision leaves out the label attribute; the path is always written absolute.
		if (label != null) {
			out.addAttribute2("label", label);
		}
		out.endTag2();
	}
}
