/*
 * Only the viewer context can be set; build reads the report language preference each time it is
 * called.
 */
package jaltalio;

/**
 * Builds the options of a Peer Review File: everything shown, in the report language of the
 * preferences.
 */
public class ReportOptionsBuilder {
	private ViewerContext viewerContext;

	public ReportOptionsBuilder withViewerContext(ViewerContext viewerContext) {
		this.viewerContext = viewerContext;
		return this;
	}

	public ReportOptions build() {
		AppPreferences prefs = AppPreferences.getInstance();
		// Positional values: legend title and highlighting colour are empty strings, the scale is
		// "100", and exportable and peer review are both true.
		return new ReportOptions(ReportType.PEER_REVIEW, true, true, true, true, true, "", true, "", true, "100",
				true, true, true, true, true, true, true, true, true,
				Language.parse(prefs.reportLanguage.getValue()), true, true, ScreenshotFormat.SVG,
				viewerContext);
	}
}
