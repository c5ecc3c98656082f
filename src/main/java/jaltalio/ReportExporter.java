/*
 * Abstract Runnable base for writers of one report: run wraps the subclass's export and records
 * success or the Throwable. Static helpers are shared by subclasses: deleteTree removes a folder
 * recursively, and buildPage assembles the whole HTML document from the report sections, the
 * company block of the preferences and a stylesheet resource.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one report. run never throws: afterwards succeeded tells whether the report was written,
 * and getError gives the failure.
 */
public abstract class ReportExporter implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(ReportExporter.class);

	private boolean succeeded;
	private Throwable error;

	/**
	 * Writes the report; any failure is thrown.
	 */
	protected abstract void export() throws Exception;

	@Override
	public void run() {
		try {
			export();
			// Set only after export returns, so a thrown failure leaves it false.
			succeeded = true;
		} catch (Throwable t) {
			LOG.error("Report export failed", t);
			error = t;
		}
	}

	public boolean succeeded() {
		return succeeded;
	}

	public Throwable getError() {
		return error;
	}

	protected static void deleteTree(Path dir) throws IOException {
		// try-with-resources closes the walk stream, which releases its directory handles.
		try (Stream<Path> walk = Files.walk(dir)) {
			// Reverse order lists children before their parents, so each folder is empty when it
			// is deleted; for a/b/c.txt, c.txt goes first, then b, then a.
			for (Path path : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) {
				Files.deleteIfExists(path);
			}
		}
	}

	/**
	 * The HTML page of a report: the files compared, the metrics, the legend and the changes, then
	 * the footers of the sections, then extra, which is written as it is.
	 */
	protected static String buildPage(DiffSource source, ReportContext context, ReportOptions options,
			PeerReviewArchive archive, String extra) throws IOException {
		Element body = new Element("body");
		body.addChild(new Heading(1, new TextNode("Model Comparison Report")));
		addCompany(body);
		// When the options hide the legend its entry is null; both loops below skip nulls.
		ReportSection[] sections = {
				new FilesInfoSection(source, context, options),
				new MetricsSection(context, options),
				options.isShowLegend() ? new LegendSection(context, options, 3) : null,
				new ChangesSection(source, context, new NullProgressReporter(), archive, options) };
		// First pass: every section's body, in the listed order.
		for (ReportSection section : sections) {
			if (section != null) {
				body.addChild(section.toElement());
			}
		}
		// Footers follow all bodies, and the ChangesSection footer is never added.
		for (ReportSection section : sections) {
			if (section != null && !(section instanceof ChangesSection)) {
				body.addChild(section.getFooter());
			}
		}
		StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>");
		// File names are escaped before going into the title; the stylesheet text is inserted as
		// it is.
		page.append(HtmlEscaper.escape(context.getTargetFile().getName())).append(" - ")
				.append(HtmlEscaper.escape(context.getContributorFile().getName())).append("</title>\n<style>\n")
				.append(stylesheet()).append("</style>\n</head>\n");
		body.writeHtml(page);
		// Inserts extra just before the closing body tag; this relies on the buffer ending with
		// exactly "</body>" after writeHtml.
		page.insert(page.length() - "</body>".length(), extra);
		return page.append("\n</html>\n").toString();
	}

	/**
	 * The company logo and name of the report preferences, where they are to be included.
	 */
	private static void addCompany(Element body) throws IOException {
		AppPreferences prefs = AppPreferences.getInstance();
		java.io.File logo = new java.io.File(prefs.logoPath.getValue());
		// The logo is embedded only when its preference is on and the path names an existing
		// regular file.
		if (prefs.includeCompanyLogo.getValue() && logo.isFile()) {
			// The lower-cased extension becomes the MIME subtype, with jpg turned into jpeg so the
			// data URI names image/jpeg.
			String type = com.garravik.module.util.FileNames.getExtension(logo).toLowerCase().replace("jpg", "jpeg");
			String data = java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(logo.toPath()));
			body.addChild(new Image("data:image/" + type + ";base64," + data, java.util.Map.of("class", "company-logo")));
		}
		if (prefs.includeCompanyName.getValue() && !prefs.companyName.getValue().isBlank()) {
			body.addChild(new Paragraph(new TextNode(prefs.companyName.getValue())));
		}
	}

	private static String stylesheet() throws IOException {
		try (InputStream in = ReportExporter.class.getResourceAsStream("report.css")) {
			// A missing report.css, looked up relative to this class's package, gives an empty
			// stylesheet instead of an error.
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
