/*
 * Reads the preferences once per call and turns them into options for the legacy HTML report.
 */
package jaltalio;

/**
 * Makes the configuration of a report from the report preferences.
 */
public final class ReportConfigFactory {

	private ReportConfigFactory() {
	}

	/**
	 * @param hilited whether the changes are highlighted in the models, which the report then
	 *                shows in its screenshots
	 * @param r2006b  whether the models may be saved in the R2006b format for MATLAB; the HTML
	 *                report saves no models, so its options do not depend on it
	 */
	public static ReportConfig create(boolean hilited, boolean r2006b) {
		AppPreferences prefs = AppPreferences.getInstance();
		// Read once and used twice: as the screenshot switch and in the highlighting rule below.
		boolean screenshots = prefs.includeScreenshots.getValue();
		// Highlighting is shown only when its preference is on and either the models are
		// highlighted or there are no screenshots; for example, hilited false with screenshots on
		// turns it off. The scale is passed as text, revisions, additions and deletions and
		// exportable are fixed true, peer review false, and the viewer context null.
		return new ReportConfig(new ReportOptions(ReportType.HTML_LEGACY, screenshots,
				prefs.exportAssetsDir.getValue(), true, true, prefs.showLegend.getValue(), prefs.legendTitle.getValue(),
				prefs.highlightDiffInHtml.getValue() && (hilited || !screenshots), prefs.hilitingColor.getValue(),
				prefs.showNotes.getValue(), String.valueOf(prefs.screenshotScale.getValue()),
				prefs.showMetadata.getValue(), prefs.includeDiffDetails.getValue(), prefs.includeAuthors.getValue(),
				prefs.showSummary.getValue(), prefs.showStatistics.getValue(), prefs.showTimestamps.getValue(),
				prefs.includeContents.getValue(), prefs.showFooter.getValue(), prefs.showRevisionInfo.getValue(),
				Language.parse(prefs.reportLanguage.getValue()), true, false,
				ScreenshotFormat.parse(prefs.screenshotFormat.getValue()), null));
	}
}
