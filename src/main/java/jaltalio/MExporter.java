/*
 * Builds the whole script in memory from the changed rows under the report root and then writes it
 * in one go as UTF-8. The progress monitor is started with the row count, stepped once per row and
 * finished only after the write succeeds.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes the differences of a comparison as a MATLAB script that fills the struct array diffs,
 * one element per changed element with its path, change and state.
 */
public class MExporter {
	private final ReportContext context;
	private final ProgressMonitor progress;

	public MExporter(ReportContext context, ReportOptions options, ProgressMonitor progress) {
		this.context = context;
		this.progress = progress;
	}

	public void run(File file) throws MExportException {
		List<DiffItem> items = PeerReviewSection.changedItems(context.getRoot());
		progress.start(items.size());
		StringBuilder script = new StringBuilder();
		script.append("% Differences between ").append(context.getTargetFile().getName()).append(" (target) and ")
				.append(context.getContributorFile().getName()).append(" (contributor).\n");
		// Creating the struct from empty cell arrays gives a 0x0 array that already has the three
		// fields, so each diffs(end+1) line below appends one element.
		script.append("diffs = struct('path', {}, 'change', {}, 'state', {});\n");
		for (DiffItem item : items) {
			script.append("diffs(end+1) = struct('path', ").append(quote(PeerReviewSection.pathOf(item)))
					.append(", 'change', ").append(quote(item.getChangeKind().name()))
					.append(", 'state', ").append(quote(item.getState().name())).append(");\n");
			progress.step();
		}
		try {
			// Any existing file is replaced. When the write fails, finish is not called and the
			// error comes back as MExportException.
			Files.write(file.toPath(), script.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new MExportException("Cannot write M-file " + file, e);
		}
		progress.finish();
	}

	/**
	 * A MATLAB character vector: quoted, with quotes doubled and line breaks as spaces.
	 */
	private static String quote(String text) {
		// For example, it's followed by a CR LF and then ok becomes 'it''s ok', because a run of
		// line breaks collapses to a single space.
		return "'" + text.replace("'", "''").replaceAll("[\\r\\n]+", " ") + "'";
	}
}
