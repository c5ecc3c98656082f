/*
 * Performs the check-in exchange that gives the telemetry session its token. send posts the
 * version and user name to the check_in endpoint and reads the whole response. It then unzips the
 * body, parses a sid and stores it in CheckoutStatus. Other queued messages are dropped until this
 * token exists, and every failure surfaces as an IOException or a LicenseException.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.product.simmerge.SimMerge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class CheckInMessage extends Message {
	@Override
	public void send() throws IOException, LicenseException {
		byte[] result = requestSid();
		// A missing or empty body is rejected before any parsing is tried.
		if (result == null || result.length == 0) {
			throw new LicenseException("Got empty array from server on checkIn");
		}
		String sid = parseSid(result);
		if (sid == null) {
			throw new LicenseException("Null sid");
		}
		CheckoutStatus.getInstance().setToken(sid);
	}

	private byte[] requestSid() throws IOException {
		HttpURLConnection conn = TelemetryReporter.openConnection2("/check_in");
		DataOutputStream os = new DataOutputStream(conn.getOutputStream());
		writeParam(os, "version", getVersionString());
		writeParam(os, "user", getUserName());
		os.flush();
		os.close();
		// Any status other than 200 becomes an IOException, and no body is read.
		int code = conn.getResponseCode();
		if (code != 200) {
			throw new IOException("HTTP response code: " + code);
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TelemetryLog.copyStream(is, bos);
		return bos.toByteArray();
	}

	private static String parseSid(byte[] array) throws LicenseException {
		Object props = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(array);
			// The body must be gzip-compressed; any failure while decompressing or parsing becomes
			// a LicenseException that keeps the cause.
			GZIPInputStream zis = new GZIPInputStream(bis, 1024);
			SidParser parser = new SidParser();
			parser.parse(zis);
			return parser.getSid();
		} catch (Exception e) {
			throw new LicenseException("Could not get sid from server", e);
		}
	}

	private static String getVersionString() {
		return SimMerge.getVersion().toString();
	}

	private static String getUserName() {
		return System.getProperty("user.name");
	}
}
