/*
 * Built from a screenshot format and a scale string, as ReportWriter.write receives it.
 */
package jaltalio;

/**
 * How the screenshots of a report are taken: their format and scale in percent.
 */
public class ReportSettings {
	public ReportSettings(ScreenshotFormat format, String scale) {
	}
}
