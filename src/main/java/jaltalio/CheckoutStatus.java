/*
 * Holds a single session token shared by the whole process, read and written through one instance.
 */
package jaltalio;

/**
 * The session id the telemetry server gave at check-in; other messages are sent only with it.
 */
final class CheckoutStatus {
	private static final CheckoutStatus INSTANCE = new CheckoutStatus();

	/**
	 * volatile so that a token set on one thread is seen by the others without locking.
	 */
	private volatile String token = null;

	private CheckoutStatus() {
	}

	static CheckoutStatus getInstance() {
		return INSTANCE;
	}

	String getToken() {
		return token;
	}

	void setToken(String token) {
		this.token = token;
	}

	boolean hasNoToken() {
		return token == null;
	}
}
