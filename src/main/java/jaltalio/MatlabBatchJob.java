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
}
