/*
 * Single process-wide licence service backed by the licence library. The three activate variants
 * all funnel into one synchronized checkOut; the floating variant differs only in passing a null
 * e-mail. checkOut clears the previous error, asks the library, and records either success or the
 * exception message. The other accessors read or reset the same flag and message under the same
 * lock, so they see the result of the latest checkout.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicense;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The licence service of this session: checks licences out of the licence server through the
 * licence library and remembers the last error.
 */
final class LicenseClient implements LicenseService {
	private static final Logger LOG = LoggerFactory.getLogger(LicenseClient.class);

	static final LicenseClient INSTANCE = new LicenseClient();

	private boolean activated = false;
	private String errorMessage = null;

	private LicenseClient() {
	}

	/** Named-user checkout of the given product. */
	@Override
	public boolean activate(String server, int port, String product, String email, int lockId, boolean heartbeat)
			throws LicenseException {
		return checkOut(server, port, product, email, lockId, heartbeat);
	}

	/** Floating checkout, not bound to a user. */
	@Override
	public boolean activateFloating(String server, int port, String product, int lockId, boolean heartbeat)
			throws LicenseException {
		return checkOut(server, port, product, null, lockId, heartbeat);
	}

	/** Concurrent named-user checkout. */
	@Override
	public boolean activateConcurrent(String server, int port, String product, String email, int lockId,
			boolean heartbeat) throws LicenseException {
		return checkOut(server, port, product, email, lockId, heartbeat);
	}

	private synchronized boolean checkOut(String server, int port, String product, String email, int lockId,
			boolean heartbeat) throws LicenseException {
		OLicense library = OLicense.getInstance();
		// A missing library instance is thrown to the caller rather than recorded, so activated
		// and errorMessage keep their earlier values in that case.
		if (library == null) {
			throw new LicenseException("Licence library not initialized");
		}
		errorMessage = null;
		try {
			library.checkOut(server, port, product, email, lockId, heartbeat);
			activated = true;
		} catch (LicenseException e) {
			// A refusal is logged and becomes a false result, and the library's message is kept
			// for getErrorMessage.
			LOG.warn("Licence checkout of {} from {}:{} refused", product, server, port);
			errorMessage = e.getMessage();
			activated = false;
		}
		return activated;
	}

	@Override
	public synchronized void release() {
		activated = false;
	}

	@Override
	public synchronized boolean isActivated() {
		return activated;
	}

	@Override
	public synchronized boolean isValid() {
		return activated;
	}

	@Override
	public synchronized String getErrorMessage() {
		return errorMessage;
	}
}
