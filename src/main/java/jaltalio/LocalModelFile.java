/*
 * Treats an existing File as a model source: its location is the absolute path.
 */
package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A model file on disk.
 */
public class LocalModelFile extends File implements ReviewMeta {

	public LocalModelFile(File file) {
		super(file.getPath());
	}

	@Override
	public String getLocation() {
		return getAbsolutePath();
	}

	@Override
	public InputStream openStream() throws IOException {
		// Every call opens a new stream that the caller must close.
		return new FileInputStream(this);
	}
}
