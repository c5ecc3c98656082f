/*
 * Serves a byte array under a name as ReviewMeta: the name also serves as location and string
 * form, and length is the array length. Each openStream call starts a fresh stream at byte zero.
 * The array is stored and returned as given, so later changes to it by the caller show through.
 */
package jaltalio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A model file held in memory.
 */
public class InMemoryModelFile implements ReviewMeta {

	private final String name;
	private final byte[] bytes;

	public InMemoryModelFile(String name, byte[] bytes) {
		this.name = name;
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLocation() {
		return name;
	}

	@Override
	public long length() {
		return bytes.length;
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}

	@Override
	public String toString() {
		return name;
	}
}
