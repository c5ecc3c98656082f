package jaltalio;

/**
 * The kinds of report the program writes.
 */
public enum ReportType {
	/** The Peer Review File, an HTML page carrying the compared models. */
	PEER_REVIEW,
	/** The stand-alone HTML report. */
	HTML_LEGACY,
	/** The XML list of differences. */
	XML,
	/** The MATLAB script that lists the differences. */
	M
}
