/*
 * Holds a model file's name, its recorded path and its bytes, and serves them through ReviewMeta.
 * The byte array is stored and returned as given, not copied. Each openStream call starts a fresh
 * stream at byte zero, so the content can be probed and read several times.
 */
package jaltalio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A model file held in memory, as unpacked from a Peer Review File: its file name, the path it
 * had when the file was written, and its bytes.
 */
public class ModelFile implements ReviewMeta {
	private final String name;
	private final String path;
	private final byte[] content;

	public ModelFile(String name, String path, byte[] content) {
		this.name = name;
		this.path = path;
		this.content = content;
	}

	@Override
	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}

	@Override
	public String getLocation() {
		return path;
	}

	@Override
	public long length() {
		return content.length;
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(content);
	}

	@Override
	public String toString() {
		return path;
	}
}
