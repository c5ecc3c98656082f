/*
 * Starts a TelemetryReceiver with port 0 and points TelemetryReporter at its URL through a system
 * property. The test then sends a check-in and a summary and checks the path and parameters of
 * each request. The property is cleared and the receiver stopped in finally, so later tests do not
 * send to it.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.garravik.module.telemetry.TelemetryReceiver;
import com.garravik.module.telemetry.TelemetryReceiver.Received;

/**
 * Telemetry goes to the server the setting names, here the stand-in receiver on this machine.
 */
class TelemetryReporterTest {
	@Test
	void checkInThenHostInfoReachTheNamedReceiver() throws Exception {
		TelemetryReceiver receiver = new TelemetryReceiver(0);
		System.setProperty(TelemetryReporter.SERVER_PROPERTY, receiver.getUrl());
		try {
			TelemetryReporter.start();
			TelemetryReporter.sendCheckIn();
			TelemetryReporter.sendSummary();
			// Polls up to 100 times at 50 ms, about 5 seconds, and stops as soon as two requests
			// have arrived.
			for (int i = 0; i < 100 && receiver.getReceived().size() < 2; i++) {
				Thread.sleep(50);
			}
			List<Received> received = receiver.getReceived();
			// Requests are read in arrival order, check-in first and summary second.
			assertEquals(2, received.size());
			assertEquals("/check_in", received.get(0).path);
			assertEquals(System.getProperty("user.name"), received.get(0).params.get("user"));
			assertEquals("/data", received.get(1).path);
			assertNotNull(received.get(1).params.get("sid"));
			assertTrue(received.get(1).params.get("license").startsWith("user="));
		} finally {
			System.clearProperty(TelemetryReporter.SERVER_PROPERTY);
			receiver.stop();
		}
	}
}
