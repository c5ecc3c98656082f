package jaltalio;

/**
 * Identifies which side (left or right) of a Match is meant.
 */
public enum Side {
	/**
	 * Which entry slot each side maps to is decided by the table implementation.
	 */
	LEFT,
	RIGHT;
}
