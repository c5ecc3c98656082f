package jaltalio;

/**
 * The kind of source an element was built from.
 */
public enum SourceType {
	MDL, SLX
}
