/*
 * Checked exception that carries only a message, with no cause.
 */
package jaltalio;

public class DiffException extends Exception {
	public DiffException(String message) {
		super(message);
	}
}
