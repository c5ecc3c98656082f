package jaltalio;

/**
 * A failure of the work of a {@link Worker}.
 */
public class WorkerException extends Exception {
}
