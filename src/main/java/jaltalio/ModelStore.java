package jaltalio;

/**
 * The program's side of an open MATLAB session, through which models are opened, highlighted and
 * captured as screenshots. This build has no connection to a MATLAB process, so each command is
 * refused with a ModelException, as when MATLAB cannot be reached.
 */
public class ModelStore {
	private final MatlabInstall install;

	public ModelStore(MatlabInstall install) {
		this.install = install;
	}

	/**
	 * Runs a MATLAB command in the session.
	 */
	public void evaluate(String command) throws ModelException {
		throw new ModelException("MATLAB cannot be reached from this build (" + install + ")");
	}
}
