package jaltalio;

/**
 * Thrown when a merge could not be undone; the details tell why.
 */
public class UndoException extends Exception {
	private final String details;

	public UndoException(String message, String details) {
		super(message);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
