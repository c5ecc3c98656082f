/*
 * Base for telemetry messages: subclasses implement send, the content is a plain mutable string,
 * and writeParam encodes name-value pairs with DataOutputStream's modified UTF-8, each string
 * prefixed by a two-byte length.
 */
package jaltalio;

import java.io.DataOutputStream;
import java.io.IOException;

import com.garravik.module.licensing.olicense.LicenseException;

/**
 * A telemetry message, queued by TelemetryReporter and sent by MessageConsumer.
 */
public abstract class Message {
	/** Queued last; ends the consumer. */
	static final Message NO_OP = new Message() {
		@Override
		public void send() {
		}
	};

	private String content;

	public abstract void send() throws IOException, LicenseException;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Writes one parameter as two UTF strings, name then value; a null value is written empty.
	 */
	protected static void writeParam(DataOutputStream os, String name, String value) throws IOException {
		os.writeUTF(name);
		// Null becomes an empty string, so a reader always finds two strings for each parameter.
		os.writeUTF(value == null ? "" : value);
	}
}
