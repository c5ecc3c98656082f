/*
 * Immutable value object: Lombok generates a getter per field and one constructor taking all
 * twenty-five fields in declaration order, so every caller passes the values positionally.
 * Reordering fields changes that parameter order and rebinds existing calls without a compile
 * error wherever neighbouring fields share a type, as most booleans do.
 */
package jaltalio;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a report shows, fixed when the report is started.
 */
@Getter
@AllArgsConstructor
public class ReportOptions {
	private final ReportType type;
	private final boolean includeScreenshots;
	private final boolean includeAssetsDir;
	/** Shows revisions beside the model paths. */
	private final boolean showRevisions;
	private final boolean showAdditionDeletion;
	private final boolean showLegend;
	private final String legendTitle;
	private final boolean showHiliting;
	private final String hilitingColor;
	private final boolean showNotes;
	/**
	 * Text, such as "100".
	 */
	private final String screenshotScale;
	private final boolean showMetadata;
	private final boolean includeDiffDetails;
	private final boolean includeAuthors;
	private final boolean showSummary;
	private final boolean showStatistics;
	private final boolean showTimestamps;
	private final boolean showToc;
	private final boolean showFooter;
	private final boolean showRevisionInfo;
	/**
	 * May be null; ReportSection then falls back to the program's locale.
	 */
	private final Language language;
	/** Whether report assets may be written beside the report. */
	private final boolean exportable;
	/** Whether the report is the page of a Peer Review File. */
	private final boolean peerReview;
	private final ScreenshotFormat screenshotFormat;
	private final ViewerContext viewerContext;
}
