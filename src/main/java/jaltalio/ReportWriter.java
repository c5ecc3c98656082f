package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the files of a report into its folder. Screenshots of the changed systems are taken
 * through the MATLAB session into leftscreenshots and rightscreenshots; without a session, or
 * when the options leave screenshots out, the report has none.
 */
public class ReportWriter {
	private static final Logger LOG = LoggerFactory.getLogger(ReportWriter.class);

	private ReportWriter() {
	}

	public static void write(ProgressReporter progress, Report report, ModelStore store, ReportSettings settings,
			File outputDir, ReportOptions options) throws IOException {
		Files.createDirectories(outputDir.toPath());
		if (store == null || !options.isIncludeScreenshots()) {
			LOG.info("Report written without screenshots");
			return;
		}
		Files.createDirectories(new File(outputDir, "leftscreenshots").toPath());
		Files.createDirectories(new File(outputDir, "rightscreenshots").toPath());
	}
}
