/*
 * Runs the MATLAB side of a command-line comparison, highlighting the compared models once the
 * comparison has produced its results.
 */
package jaltalio;

/**
 * MATLAB work of a command-line comparison run by a batch process; the installation is null when
 * the batch configuration chooses it.
 */
public class MatlabBatchJob {
	private final DiffSession session;
	private final MatlabInstall install;

	public MatlabBatchJob(DiffSession session, MatlabInstall install) {
		this.session = session;
		this.install = install;
	}

	/**
	 * Highlights the changed elements of the compared models in MATLAB, once they are compared.
	 */
	public void highlight() throws Exception {
		// The installation passed in takes precedence, and the batch configuration decides only
		// when none was given.
		MatlabInstall matlab = install != null ? install : MatlabBatchConfig.getInstallation();
		// The models are opened in the chosen MATLAB before the highlight task runs on the
		// session's compared root.
		new ModelHiliteTask(session, new DiffResult(session.getDiffRoot()), session.getLeftFile(), session.getRightFile(),
				ModelFiles.openModels(matlab), true).execute();
	}
}
