/*
 * Queues telemetry messages and sends them from one background thread. start creates the consumer
 * only when the server property is set, and the send methods build messages and queue them. start
 * and queue both synchronize on the class, so a message is queued only once the consumer exists;
 * before that, or with no server, messages are dropped. openConnection2 opens a POST connection to
 * a path on the server.
 */
package jaltalio;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends telemetry messages to the telemetry server named by the system property
 * com.jaltalio.telemetry.url (e.g. http://localhost:8080). Without that setting telemetry is off
 * and nothing is sent.
 */
public final class TelemetryReporter {
	private static final Logger LOG = LoggerFactory.getLogger(TelemetryReporter.class);
	static final String SERVER_PROPERTY = "com.jaltalio.telemetry.url";

	/**
	 * Unbounded queue shared with the consumer thread.
	 */
	private static final BlockingQueue<Message> QUEUE = new LinkedBlockingQueue<>();
	private static MessageConsumerThread consumer = null;

	private TelemetryReporter() {
	}

	/**
	 * Starts the thread that sends queued messages, if a telemetry server is set.
	 */
	public static synchronized void start() {
		// A second call finds consumer already set and starts no second thread.
		if (getServerUrl() == null || consumer != null) {
			return;
		}
		consumer = new MessageConsumerThread(QUEUE);
		// A daemon thread does not keep the JVM running after the other threads end.
		consumer.setDaemon(true);
		consumer.start();
	}

	public static void sendCheckIn() {
		CheckInMessage message = new CheckInMessage();
		message.setContent("CheckIn");
		queue(message);
	}

	/** User and host information. */
	public static void sendSummary() {
		queue(ReportFactory.getInstance().createUserHostInfo());
	}

	/** Usage details of this run. */
	public static void sendDetail() {
		queue(ReportFactory.getInstance().createDataBatch1());
	}

	private static synchronized void queue(Message message) {
		if (consumer == null) {
			return;
		}
		QUEUE.add(message);
	}

	/**
	 * Opens a POST connection to the given path of the telemetry server.
	 */
	static HttpURLConnection openConnection2(String path) throws IOException {
		String server = getServerUrl();
		if (server == null) {
			throw new IOException("No telemetry server set (" + SERVER_PROPERTY + ")");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Both timeouts are 5000 ms, so an unreachable server fails within seconds instead of
		// hanging.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		LOG.debug("Telemetry connection to {}{}", server, path);
		return conn;
	}

	private static String getServerUrl() {
		String server = System.getProperty(SERVER_PROPERTY);
		// A blank value counts as unset and surrounding whitespace is trimmed; the property is
		// read again on every call.
		return server == null || server.isBlank() ? null : server.trim();
	}
}
