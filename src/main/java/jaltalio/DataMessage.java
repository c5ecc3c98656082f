/*
 * Base for telemetry messages that post a key/value payload to the data endpoint: subclasses build
 * the map, and send adds the session token under sid and writes each entry as one parameter.
 */
package jaltalio;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class DataMessage extends Message {
	public abstract HashMap buildPayload();

	@Override
	public void send() throws IOException {
		HttpURLConnection conn = TelemetryReporter.openConnection2("/data");
		DataOutputStream os = new DataOutputStream(conn.getOutputStream());
		HashMap map = buildPayload();
		// Added after buildPayload, so a subclass key named sid is overwritten; every key and
		// value must be a String or the casts below throw.
		map.put("sid", CheckoutStatus.getInstance().getToken());
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			writeParam(os, (String) entry.getKey(), (String) entry.getValue());
		}
		os.flush();
		os.close();
		int code = conn.getResponseCode();
		if (code != 200) {
			throw new IOException("HTTP response code: " + code);
		}
	}
}
