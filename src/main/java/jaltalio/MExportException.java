/*
 * Reports a failed M-file write, keeping the underlying I/O error as the cause.
 */
package jaltalio;

/**
 * Raised when the M-file export cannot be written.
 */
public class MExportException extends Exception {

	public MExportException(String message, Throwable cause) {
		super(message, cause);
	}
}
