/*
 * Checked exception for keys that are malformed or that fail to decode; the two-argument form
 * keeps the library's exception as the cause.
 */
package jaltalio;

/**
 * A licence key that is malformed or that the licence library cannot decode.
 */
@SuppressWarnings("serial")
public class KeyDecodeException extends Exception {
	public KeyDecodeException(String message) {
		super(message);
	}

	public KeyDecodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
