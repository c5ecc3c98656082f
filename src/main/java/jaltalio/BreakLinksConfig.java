package jaltalio;

/**
 * What breaking the library links of the compared models needs: the comparison, with its models
 * and Break Links setup scripts, and the MATLAB installation that breaks the links.
 */
public class BreakLinksConfig {
	private final DiffSession source;
	private final MatlabInstallation matlab;

	public BreakLinksConfig(DiffSession source, MatlabInstallation matlab) {
		this.source = source;
		this.matlab = matlab;
	}

	public DiffSession getSource() {
		return source;
	}

	public MatlabInstallation getMatlab() {
		return matlab;
	}
}
