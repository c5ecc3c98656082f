/*
 * Contract for activating a license against a server in floating, concurrent or email-bound form,
 * releasing it, and querying validity and the last error. Activation failures may surface as
 * LicenseException.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.LicenseException;

public interface LicenseService {
	boolean activate(String serial, int unused, String host, String email, int port, boolean useTransport) throws LicenseException;

	boolean activateFloating(String serial, int unused, String host, int port, boolean useTransport) throws LicenseException;

	boolean activateConcurrent(String serial, int unused, String host, String email, int port, boolean useTransport) throws LicenseException;

	void release();

	boolean isActivated();

	boolean isValid();

	String getErrorMessage();
}
