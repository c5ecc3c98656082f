/*
 * Immutable holder for the ReportOptions passed in; only this package can construct one.
 */
package jaltalio;

/**
 * What the report of the results window shows: the report options the report preferences give.
 */
public class ReportConfig {
	private final ReportOptions options;

	ReportConfig(ReportOptions options) {
		this.options = options;
	}

	public ReportOptions getOptions() {
		return options;
	}
}
