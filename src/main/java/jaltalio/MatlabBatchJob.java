package jaltalio;

/**
 * MATLAB work of a command-line comparison run by a batch process; the installation is null when
 * the batch configuration chooses it.
 */
public class MatlabBatchJob {
	public MatlabBatchJob(DiffSession session, MatlabInstall install) {
	}
}
