package jaltalio;

/**
 * The format an element was read from.
 */
public enum FileFormat {
	MDL, SLX
}
