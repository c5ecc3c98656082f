/*
 * Progress-dialog task that logs the start, then runs a LegacyHtmlExporter for the session into
 * the given file with the configured options, rethrowing its failure through ReportTask.export.
 */
package jaltalio;

import java.io.File;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the HTML report of the results window's comparison.
 */
public class ReportGenerator extends ReportTask {
	private static final Logger LOG = LoggerFactory.getLogger(ReportGenerator.class);

	private final DiffSession model;
	private final File reportFile;
	private final ReportConfig config;
	private final boolean didSync;

	/**
	 * @param frame         the window the report is made from
	 * @param model         the comparison reported
	 * @param matlabLocator where MATLAB is found
	 * @param modelSet      the highlighting of the changes in the models
	 * @param didSync       whether the models were just read again
	 */
	public ReportGenerator(JFrame frame, DiffSession model, ModelSource matlabLocator, HiliteChangesAction modelSet,
			File reportFile, ReportConfig config, boolean didSync) {
		this.model = model;
		this.reportFile = reportFile;
		this.config = config;
		this.didSync = didSync;
	}

	@Override
	protected void execute() throws Exception {
		// didSync changes only the log line.
		LOG.info("Writing report " + reportFile + (didSync ? " after synchronizing" : ""));
		// The store is looked up when the task executes, so screenshots depend on whether a MATLAB
		// session is available then; with none, null is passed.
		export(new LegacyHtmlExporter(model, openStore(), reportFile, config.getOptions()));
	}
}
