package jaltalio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the differences of a comparison as XML: the models compared, the summary counts and one
 * Difference element per changed element, with its two versions when diff details are included.
 */
public class XmlExporter {
	private final ReportContext context;
	private final ReportOptions options;
	private final ProgressMonitor progress;

	public XmlExporter(ReportContext context, ReportOptions options, ProgressMonitor progress) {
		this.context = context;
		this.options = options;
		this.progress = progress;
	}

	public void run(File file) throws Exception {
		List<DiffItem> items = PeerReviewSection.changedItems(context.getRoot());
		progress.start(items.size());
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			XmlWriter xml = new XmlWriter(writer, true);
			xml.startTag2("ComparisonReport");
			xml.startTag2("Models");
			if (context.getModelSetup().isThreeWay()) {
				writeModel(xml, "Base", context.getBaseFile(), context.getBaseRevision());
			}
			writeModel(xml, "Target", context.getTargetFile(), context.getTargetRevision());
			writeModel(xml, "Contributor", context.getContributorFile(), context.getContributorRevision());
			xml.endTag2();
			MetricTotals totals = context.getMetrics().getTotals();
			xml.startTag2("Summary");
			xml.addAttribute2("added", totals.getAdded());
			xml.addAttribute2("deleted", totals.getDeleted());
			xml.addAttribute2("changed", totals.getChanged());
			xml.addAttribute2("unchanged", totals.getUnchanged());
			xml.endTag2();
			xml.startTag2("Differences");
			int number = 0;
			for (DiffItem item : items) {
				progress.checkCanceled();
				xml.startTag2("Difference");
				xml.addAttribute2("number", Integer.toString(++number));
				xml.addAttribute2("path", PeerReviewSection.pathOf(item));
				xml.addAttribute2("change", item.getChangeKind().name());
				xml.addAttribute2("state", item.getState().name());
				if (options.isIncludeDiffDetails()) {
					writeVersion(xml, "Target", item.getMatch().getTargetElement());
					writeVersion(xml, "Contributor", item.getMatch().getContributorElement());
				}
				xml.endTag2();
				progress.step();
			}
			xml.endTag2();
			// Closing the root element closes the writer.
			xml.endTag2();
		} finally {
			writer.close();
		}
		progress.finish();
	}

	private static void writeModel(XmlWriter xml, String tag, File file, String label) {
		xml.startTag2(tag);
		xml.addAttribute2("path", file.getAbsolutePath());
		if (label != null) {
			xml.addAttribute2("label", label);
		}
		xml.endTag2();
	}

	private static void writeVersion(XmlWriter xml, String tag, Object element) {
		if (element != null) {
			xml.startTag2(tag);
			xml.addText(String.valueOf(element));
			xml.endTag2();
		}
	}
}
