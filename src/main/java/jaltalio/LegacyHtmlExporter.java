/*
 * Exports one comparison as a single HTML file. In a fresh temporary directory it may generate a
 * peer review archive, then builds the page from the session, store, options and archive, writes
 * it as UTF-8, and cleans up. Without a store no archive is made, and the page is built with a
 * null archive.
 */
package jaltalio;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the stand-alone HTML report of a comparison.
 */
public class LegacyHtmlExporter extends ReportExporter {
	private final DiffSession session;
	private final ModelStore store;
	private final File file;
	private final ReportOptions options;

	public LegacyHtmlExporter(DiffSession session, ModelStore store, File file, ReportOptions options) {
		this.session = session;
		this.store = store;
		this.file = file;
		this.options = options;
	}

	/**
	 * With a MATLAB session, the pictures of the changed systems are taken into the archive a
	 * review file would carry, and shown from there.
	 */
	@Override
	protected void export() throws Exception {
		Path workDir = Files.createTempDirectory("report");
		try {
			// The screenshot format and scale come from the options, and the archive is generated
			// under workDir/report.
			PeerReviewArchive archive = store == null ? null
					: PeerReviewArchive.generate(new NullProgressReporter(), new Report(session), store,
							new ReportSettings(options.getScreenshotFormat(), options.getScreenshotScale()),
							new File(workDir.toFile(), "report"), options);
			String page = buildPage(session, new ReportContext(store, session), options, archive, "");
			Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
			// The archive is deleted only after the page is written; an exception skips
			// deleteArchive, while the finally block still removes the work directory.
			if (archive != null) {
				archive.deleteArchive();
			}
		} finally {
			deleteTree(workDir);
		}
	}
}
