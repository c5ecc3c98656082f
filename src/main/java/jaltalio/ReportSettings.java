package jaltalio;

/**
 * How the screenshots of a report are taken: their format and scale in percent.
 */
public class ReportSettings {
	private final ScreenshotFormat format;
	private final String scale;

	public ReportSettings(ScreenshotFormat format, String scale) {
		this.format = format;
		this.scale = scale;
	}

	public ScreenshotFormat getFormat() {
		return format;
	}

	public String getScale() {
		return scale;
	}
}
