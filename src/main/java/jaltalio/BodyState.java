package jaltalio;

/**
 * Where a scan of an HTML document stands relative to its body element.
 */
enum BodyState {
	/** Before the body tag. */
	PRE,
	/** Inside the body. */
	IN,
	/** After the closing body tag. */
	POST
}
