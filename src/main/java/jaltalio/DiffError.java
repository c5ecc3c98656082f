/*
 * Error type for diff failures, carrying only a message.
 */
package jaltalio;

public class DiffError extends BaseError {

	public DiffError(String message) {
		super(message);
	}


}
