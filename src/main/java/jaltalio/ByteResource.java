/*
 * Keeps a byte array and gives out a new stream over it on each openStream call.
 */
package jaltalio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteResource {
	private final byte[] data;

	ByteResource(byte[] data) {
		this.data = data;
	}

	/**
	 * Each call starts a separate stream at the first byte, so readers don't share a read
	 * position.
	 */
	public InputStream openStream() {
		return new ByteArrayInputStream(this.data);
	}
}
