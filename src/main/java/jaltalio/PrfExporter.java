/*
 * Builds the Peer Review File in a temporary working directory. PeerReviewArchive gathers the
 * models, filters and screenshots into an archive and encodes it as text. index wraps that text,
 * its SHA-256 checksum, the audit records and the comparison settings into a hidden element.
 * buildPage then embeds the element in the HTML report. The encoded archive and the working
 * directory are deleted whether or not writing succeeds.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

/**
 * Writes a Peer Review File: the HTML report of a comparison with a hidden index that carries the
 * comparison's settings and, as a checksummed Base64 payload, a zstd tar archive of its models,
 * filters, data mappings and screenshots. {@link PrfLoader} reads it back.
 */
public class PrfExporter extends ReportExporter {
	private final DiffSession session;
	private final File file;
	private final ReportOptions options;
	private final ModelStore store;

	/**
	 * store is the MATLAB session for screenshots; null in batch mode.
	 */
	public PrfExporter(DiffSession session, File file, ReportOptions options, ModelStore store) {
		this.session = session;
		this.file = file;
		this.options = options;
		this.store = store;
	}

	@Override
	protected void export() throws Exception {
		// A fresh temporary directory per export keeps separate exports from sharing files.
		Path workDir = Files.createTempDirectory("prf");
		try {
			File outputDir = new File(workDir.toFile(), "review");
			Report report = new Report(session);
			PeerReviewArchive archive = PeerReviewArchive.generate(new NullProgressReporter(), report, store,
					new ReportSettings(options.getScreenshotFormat(), options.getScreenshotScale()), outputDir, options);
			try {
				ReportContext context = new ReportContext(store, session);
				// The archive is encoded before the page is built, because the encoded text goes
				// into the index.
				String page = buildPage(session, context, options, archive, index(context, report, archive.encodeArchive()));
				Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
			} finally {
				// The archive file is removed even when building or writing the page throws.
				archive.deleteArchive();
			}
		} finally {
			// The outer finally removes the whole working directory, including the review output,
			// on both success and failure.
			deleteTree(workDir);
		}
	}

	/**
	 * The hidden index div that PrfLoader and PeerReviewBuilder read.
	 */
	private String index(ReportContext context, Report report, String data) throws IOException {
		boolean threeWay = context.getModelSetup().isThreeWay();
		Element index = new Element();
		index.setAttribute("id", "SimDiffIndex");
		index.setAttribute("version", PeerReviewData.getCurrentVersion());
		// The creation time uses ICU's medium date and short time format in the default locale.
		index.setAttribute("created", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date()));
		if (options.getLanguage() != null) {
			index.setAttribute("locale", options.getLanguage().getCode());
		}
		if (options.getViewerContext() != null) {
			index.setAttribute("viewerContext", options.getViewerContext().getValue());
		}
		index.setAttribute("diffMode", threeWay ? "threeWay" : "twoWay");
		index.setAttribute("leftModelPath", context.getTargetFile().getAbsolutePath());
		index.setAttribute("leftSubsystem", session.getLeftModels());
		index.setAttribute("leftLabel", context.getTargetRevision());
		index.setAttribute("rightModelPath", context.getContributorFile().getAbsolutePath());
		index.setAttribute("rightSubsystem", session.getRightModels());
		index.setAttribute("rightLabel", context.getContributorRevision());
		// Base file, models and revision label are recorded only for three-way comparisons.
		if (threeWay) {
			index.setAttribute("baseModelPath", context.getBaseFile().getAbsolutePath());
			index.setAttribute("baseSubsystem", session.getBaseModels());
			index.setAttribute("baseLabel", context.getBaseRevision());
		}
		index.setAttribute("workspaceDiff", Boolean.toString(report.hasWorkspaceResults()));
		// The audit tags start as an empty JSON array. The audit records come from the current
		// rows of the comparison tree.
		index.addChild(script("auditTags", "[]", null));
		index.addChild(script("auditData", AuditStatus.writeRecords(session.getDiffTree()), null));
		// Only the archive payload gets a checksum, computed over the exact encoded text, so a
		// reader can detect a changed payload.
		index.addChild(script("data", data, Sha256Hasher.hashBase64(data)));
		return index.toString();
	}

	private static Element script(String id, String content, String checksum) {
		Script script = new Script(content);
		script.setAttribute("id", id);
		script.setAttribute("type", "text/plain");
		script.setAttribute("chk", checksum);
		return script;
	}

}
