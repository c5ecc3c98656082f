/*
 * Carries a failed redo's message for the user together with a separate details text, which
 * getDetails returns unchanged.
 */
package jaltalio;

/**
 * Thrown when a merge could not be redone; the details tell why.
 */
public class RedoException extends Exception {
	private final String details;

	public RedoException(String message, String details) {
		super(message);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
