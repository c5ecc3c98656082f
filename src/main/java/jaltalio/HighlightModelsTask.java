/*
 * A report task whose execute logs the target folder and hands a HilitedExporter to the inherited
 * export method. The exporter is built from the MATLAB installation, the session and the folder.
 * The didSync flag only changes the log text.
 */
package jaltalio;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes highlighted copies of the results window's models to the output folder.
 */
public class HighlightModelsTask extends ReportTask {
	private static final Logger LOG = LoggerFactory.getLogger(HighlightModelsTask.class);

	private final MatlabInstall installation;
	private final DiffSession model;
	private final File outputDir;
	private final boolean didSync;

	/**
	 * @param installation the MATLAB the models are highlighted in
	 * @param syncer       the results window
	 * @param model        the comparison whose models are exported
	 * @param outputDir    the folder the copies are written to
	 * @param didSync      whether the models were just read again
	 */
	public HighlightModelsTask(MatlabInstall installation, DiffController syncer, DiffSession model, File outputDir,
			boolean didSync) {
		this.installation = installation;
		this.model = model;
		this.outputDir = outputDir;
		this.didSync = didSync;
	}

	@Override
	protected void execute() throws Exception {
		LOG.info("Exporting highlighted models to " + outputDir + (didSync ? " after synchronizing" : ""));
		// Copying, highlighting and saving all happen inside the exporter; this task only supplies
		// it.
		export(new HilitedExporter(installation, model, outputDir));
	}
}
