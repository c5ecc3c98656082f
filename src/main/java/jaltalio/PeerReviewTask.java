/*
 * Logs the target file and whether the models were just read again, then writes the Peer Review
 * File by handing a PrfExporter to the export step that ReportTask provides. The comparison, the
 * target file and the report options come from the constructor. The model store comes from
 * openStore(), so screenshots are taken from that store.
 */
package jaltalio;

import java.io.File;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the Peer Review File of the results window's comparison, with the review marks of its
 * rows.
 */
public class PeerReviewTask extends ReportTask {
	private static final Logger LOG = LoggerFactory.getLogger(PeerReviewTask.class);

	private final DiffSession model;
	private final File reviewFile;
	private final boolean didSync;
	private final ReviewOptions options;

	/**
	 * @param frame         the window the file is made from
	 * @param model         the comparison reviewed
	 * @param matlabLocator where MATLAB is found
	 * @param modelSet      the highlighting of the changes in the models
	 * @param syncer        the results window
	 * @param didSync       whether the models were just read again
	 */
	public PeerReviewTask(JFrame frame, DiffSession model, ModelSource matlabLocator, HiliteChangesAction modelSet,
			DiffController syncer, File reviewFile, boolean didSync, ReviewOptions options) {
		this.model = model;
		this.reviewFile = reviewFile;
		this.didSync = didSync;
		this.options = options;
	}

	@Override
	protected void execute() throws Exception {
		LOG.info("Writing Peer Review File " + reviewFile + (didSync ? " after synchronizing" : ""));
		// options.getOptions() supplies the report options the exporter reads, such as screenshot
		// format, scale, language and viewer context.
		export(new PrfExporter(model, reviewFile, options.getOptions(), openStore()));
	}
}
