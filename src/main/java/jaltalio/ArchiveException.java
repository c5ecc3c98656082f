/*
 * Checked exception carrying a message, and optionally the underlying cause, for archive payload
 * failures.
 */
package jaltalio;

/**
 * Raised when the payload of a Peer Review File cannot be put together or read.
 */
public class ArchiveException extends Exception {

	public ArchiveException(String message) {
		super(message);
	}

	public ArchiveException(String message, Throwable cause) {
		super(message, cause);
	}
}
