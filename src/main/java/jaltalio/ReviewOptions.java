/*
 * Wraps one ReportOptions; because the constructor is private, instances come only from defaults,
 * which builds them with an unconfigured ReportOptionsBuilder.
 */
package jaltalio;

/**
 * What a Peer Review File made from the results window holds.
 */
public class ReviewOptions {
	private final ReportOptions options;

	private ReviewOptions(ReportOptions options) {
		this.options = options;
	}

	/**
	 * Everything shown, in the report language of the preferences.
	 */
	public static ReviewOptions defaults() {
		return new ReviewOptions(new ReportOptionsBuilder().build());
	}

	public ReportOptions getOptions() {
		return options;
	}
}
