/*
 * Batch mode is on when the JVM system property is true and disable has not been called. Nothing
 * resets the flag, so once disabled, batch mode stays off for the life of the process.
 */
package jaltalio;

/**
 * Whether MATLAB is run as a batch process (system property {@code simmerge.matlab.batchMode})
 * rather than as an interactive session.
 */
public final class MatlabMode {
	private static boolean disabled;

	private MatlabMode() {
	}

	public static boolean isBatchMode() {
		return !disabled && Boolean.getBoolean("simmerge.matlab.batchMode");
	}

	public static boolean isBatchUnavailable() {
		return !isBatchMode();
	}

	public static void disable() {
		disabled = true;
	}
}
