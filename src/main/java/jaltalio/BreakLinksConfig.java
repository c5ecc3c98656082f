package jaltalio;

/**
 * What breaking the library links of the compared models needs: the comparison, with its models
 * and Break Links setup scripts, and the MATLAB installation that breaks the links.
 */
public class BreakLinksConfig {
	public BreakLinksConfig(DiffSession source, MatlabInstallation matlab) {
	}
}
