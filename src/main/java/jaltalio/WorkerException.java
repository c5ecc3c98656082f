package jaltalio;

/**
 * A failure of the work of a {@link Worker}.
 */
public class WorkerException extends Exception {
	public WorkerException(String message) {
		super(message);
	}

	public WorkerException(String message, Throwable cause) {
		super(message, cause);
	}
}
