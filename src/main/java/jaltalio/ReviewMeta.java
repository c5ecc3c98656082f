package jaltalio;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file the program reads, on disk or in memory.
 */
public interface ReviewMeta {

	/**
	 * The file name.
	 */
	String getName();

	/**
	 * Where the file is, for messages.
	 */
	String getLocation();

	/**
	 * The size in bytes.
	 */
	long length();

	/**
	 * A new stream over the content; the caller closes it.
	 */
	InputStream openStream() throws IOException;
}
