/*
 * Before each test, compares report_left.mdl with report_right.mdl in two-way comparison mode and
 * records each changed item's path and change kind in diffs as the reference list. The Peer Review
 * File export is read back through PrfLoader and ReviewModel, rerun and compared with diffs. The
 * HTML, XML and M-file exports are checked by searching or counting in the text they write. Tests
 * that need MATLAB point simmerge.matlab.root at target before MatlabSettings gives an
 * installation. Some tests replace the session with a comparison of loadtest.mdl and
 * loadtest_changed.mdl.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import com.garravik.module.util.ImageEntry;
import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;

/**
 * Each export of a comparison of two small models: the Peer Review File and reading it back, the
 * HTML report, the XML report and the M-file, and an output path that cannot be written.
 */
class ReportExportsTest {
	@TempDir
	Path dir;
	private DiffSession session;
	private List<String> diffs;

	@BeforeEach
	void compare() throws Exception {
		session = compare(resource("report_left.mdl"), resource("report_right.mdl"));
		diffs = paths(session);
		// An empty list would let the count comparisons below pass with nothing exported.
		assertFalse(diffs.isEmpty());
	}

	private static DiffSession compare(String left, String right) throws Exception {
		DiffSession s = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null, left, right,
				null, null, null, null, null, null, null, null, null, null, null);
		assertTrue(s.run(null, null, null));
		return s;
	}

	private static String resource(String name) throws Exception {
		// Going through toURI decodes escaped characters of the URL, so paths with spaces resolve.
		return new File(ReportExportsTest.class.getResource("/" + name).toURI()).getPath();
	}

	private static List<String> paths(DiffSession s) {
		List<String> paths = new ArrayList<>();
		for (DiffItem item : PeerReviewSection.changedItems(s.getDiffTree().getRoot())) {
			// Path and change kind together, so a reloaded session must reproduce both.
			paths.add(PeerReviewSection.pathOf(item) + " " + item.getChangeKind());
		}
		return paths;
	}

	private static String row(String page, String name) {
		// Skips the opening cell tag, the name and the closing cell tag (4 + 5 = 9 characters), so
		// for Simulink the slice starts 17 characters after the match and ends before the row's
		// closing tag, giving the remaining cells.
		int start = page.indexOf("<td>" + name + "</td>") + name.length() + 9;
		return page.substring(start, page.indexOf("</tr>", start));
	}

	private ReportOptions options() {
		// Default report options.
		return new ReportOptionsBuilder().build();
	}

	@Test
	void peerReviewFileReadsBackToSameDifferences() throws Exception {
		File prf = dir.resolve("review.html").toFile();
		// The null last argument gives no open models, unlike the picture test below.
		PrfExporter exporter = new PrfExporter(session, prf, options(), null);
		exporter.run();
		// The error is the assertion message, so a failed export shows its cause.
		assertTrue(exporter.succeeded(), String.valueOf(exporter.getError()));
		PeerReviewData data = PrfLoader.load(prf);
		assertNotNull(data);
		// ReviewModel rebuilds a session from the loaded data, and it must be run before its tree
		// is read.
		DiffSession reloaded = new ReviewModel(data).getSession();
		assertTrue(reloaded.run(null, null, null));
		assertEquals(diffs, paths(reloaded));
	}

	/**
	 * With a MATLAB session, the review file shows and holds a picture of each changed system,
	 * which the diagram view finds by the system's key and places so that model coordinates fall
	 * on it.
	 */
	@Test
	void peerReviewFileHoldsPicturesOfChangedSystems() throws Exception {
		// Set before MatlabSettings gives the installation, so the models open under target.
		System.setProperty("simmerge.matlab.root", new File("target").getAbsolutePath());
		File prf = dir.resolve("review.html").toFile();
		PrfExporter exporter = new PrfExporter(session, prf, options(),
				ModelFiles.openModels(MatlabSettings.getInstance().getInstallation()));
		exporter.run();
		assertTrue(exporter.succeeded(), String.valueOf(exporter.getError()));
		assertTrue(Files.readString(prf.toPath()).contains("class=\"screenshot\""));
		// Takes the left picture stored under the top system's key. Its two parts are passed to
		// KeyMapper below.
		ImageEntry top = PrfLoader.load(prf).getLeftScreenshot("sid_0_");
		// The blocks start at (20, 90); the picture starts 10 before them.
		assertEquals(Pair.of(-10.0, -80.0), KeyMapper.computeOffset(top.first, KeyMapper.parseDocument(top.second)));
	}

	/**
	 * With Compare Workspace, each side's setup runs in MATLAB and the variables it leaves are
	 * compared; the results travel in the Peer Review File, which reads back only with them.
	 */
	@Test
	void workspaceComparisonTravelsInPeerReviewFile() throws Exception {
		System.setProperty("simmerge.matlab.root", new File("target").getAbsolutePath());
		DiffSession s = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				resource("report_left.mdl"), resource("report_right.mdl"), null, null, null, null, null, null, null, null, null,
				new TreeTriple(null, new ResourceRef(ResourceKind.Commands, "k = 2; name = 'a'"),
						new ResourceRef(ResourceKind.Commands, "k = 3")), null);
		// The session gets the installation through this provider.
		s.setMatlabProvider(() -> MatlabSettings.getInstance().getInstallation());
		assertTrue(s.run(null, null, null));
		String variables = java.nio.file.Files.readString(WorkspaceResults.getBaseFile().toPath());
		// Numbers come back as doubles, so 2 is 2.0. name was made only by the left setup, so it
		// has no right attribute.
		assertTrue(variables.contains("<variable name=\"k\" left=\"2.0\" right=\"3.0\"/>"), variables);
		assertTrue(variables.contains("<variable name=\"name\" left=\"a\"/>"), variables);
		File prf = dir.resolve("review.html").toFile();
		PrfExporter exporter = new PrfExporter(s, prf, options(), null);
		exporter.run();
		assertTrue(exporter.succeeded(), String.valueOf(exporter.getError()));
		// The file must load back with the workspace results in it.
		assertNotNull(PrfLoader.load(prf));
	}

	@Test
	void htmlReportListsFilesMetricsAndDifferences() throws Exception {
		File html = dir.resolve("report.html").toFile();
		LegacyHtmlExporter exporter = new LegacyHtmlExporter(session, null, html, options());
		exporter.run();
		assertTrue(exporter.succeeded(), String.valueOf(exporter.getError()));
		String page = Files.readString(html.toPath());
		// Both model file names appear in the page.
		assertTrue(page.contains("report_left.mdl") && page.contains("report_right.mdl"));
		assertTrue(page.contains("metrics"));
		// Only Simulink elements differ here, so the summary row repeats the Simulink row.
		assertEquals(row(page, "Simulink"), row(page, "Summary"));
		for (DiffItem item : PeerReviewSection.changedItems(session.getDiffTree().getRoot())) {
			// Paths are searched in escaped form, as the page writes them, so special characters
			// in names still match.
			assertTrue(page.contains(HtmlEscaper.escape(PeerReviewSection.pathOf(item))), PeerReviewSection.pathOf(item));
		}
	}

	/**
	 * The summary table counts the changed chart and its state in the Stateflow row, the added
	 * Scope and the changed elements of the systems in the Simulink row.
	 */
	@Test
	void summaryCountsEachGroup() throws Exception {
		session = compare(resource("loadtest.mdl"), resource("loadtest_changed.mdl"));
		File html = dir.resolve("report.html").toFile();
		LegacyHtmlExporter exporter = new LegacyHtmlExporter(session, null, html, options());
		exporter.run();
		assertTrue(exporter.succeeded(), String.valueOf(exporter.getError()));
		String page = Files.readString(html.toPath());
		// Stateflow counts the chart and its state in the third cell. Simulink counts the added
		// Scope in the first cell and seven changed elements in the third.
		assertTrue(row(page, "Stateflow").startsWith("<td>0</td><td>0</td><td>2</td>"), row(page, "Stateflow"));
		assertTrue(row(page, "Simulink").startsWith("<td>1</td><td>0</td><td>7</td>"), row(page, "Simulink"));
	}

	/**
	 * The XML report and the info panel name a changed line as the result tree does.
	 */
	@Test
	void unnamedLineIsNamedAsInTree() throws Exception {
		session = compare(resource("loadtest.mdl"), resource("loadtest_changed.mdl"));
		File xml = dir.resolve("report.xml").toFile();
		// ProgressMonitor.NONE lets the export run with no progress display.
		new XmlExporter(new ReportContext(null, session), options(), ProgressMonitor.NONE).run(xml);
		String report = Files.readString(xml.toPath());
		assertTrue(report.contains("name=\"Line\" change=\"CHANGED\""));
		// Also checks that no missing name or value was written out as null.
		assertFalse(report.contains("null"));
		DiffItem line = PeerReviewSection.changedItems(session.getDiffTree().getRoot()).stream()
				.filter(i -> "Line".equals(i.getName())).findFirst().get();
		InfoPanel panel = new InfoPanel(session.getConfig());
		panel.showItem(line);
		// The panel text comes from its nested editor panes, gathered by text.
		assertTrue(text(panel).contains("Attributes of Line were changed"), text(panel));
	}

	/**
	 * Collects the text of every JEditorPane nested anywhere in the container, depth first. Other
	 * leaf components add nothing.
	 */
	private static String text(java.awt.Container c) throws Exception {
		String text = "";
		for (java.awt.Component child : c.getComponents())
			text += child instanceof javax.swing.JEditorPane ? ((javax.swing.JEditorPane) child).getText()
					: child instanceof java.awt.Container ? text((java.awt.Container) child) : "";
		return text;
	}

	@Test
	void xmlReportListsEachDifference() throws Exception {
		File xml = dir.resolve("report.xml").toFile();
		new XmlExporter(new ReportContext(null, session), options(), ProgressMonitor.NONE).run(xml);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		assertEquals(diffs.size(), doc.getElementsByTagName("Difference").getLength());
		// Each difference gives exactly one Difference and one Diffnum element.
		assertEquals(diffs.size(), doc.getElementsByTagName("Diffnum").getLength());
		assertTrue(doc.getElementsByTagName("group").getLength() > 0);
		assertTrue(doc.getElementsByTagName("Feature").getLength() > 0);
	}

	@Test
	void mFileHoldsEachDifference() throws Exception {
		File m = dir.resolve("diffs.m").toFile();
		new MExporter(new ReportContext(null, session), options(), ProgressMonitor.NONE).run(m);
		String script = Files.readString(m.toPath());
		// With limit -1 split keeps trailing empty pieces, so n occurrences always give n + 1
		// pieces, even when the text ends with the marker.
		assertEquals(diffs.size(), script.split("diffs\\(end\\+1\\)", -1).length - 1);
	}

	@Test
	void unwritableOutputFails() {
		// The parent directory missing is never created, so no exporter can open the file.
		File out = dir.resolve("missing").resolve("out").toFile();
		ReportContext context = new ReportContext(null, session);
		// The M export throws its own MExportException.
		assertThrows(MExportException.class, () -> new MExporter(context, options(), ProgressMonitor.NONE).run(out));
		// Any exception from the XML export passes.
		assertThrows(Exception.class, () -> new XmlExporter(context, options(), ProgressMonitor.NONE).run(out));
		PrfExporter exporter = new PrfExporter(session, out, options(), null);
		exporter.run();
		// PrfExporter does not throw: it reports failure through succeeded and keeps the cause in
		// getError.
		assertFalse(exporter.succeeded());
		assertNotNull(exporter.getError());
	}
}
