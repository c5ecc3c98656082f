package jaltalio;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Called once per openStream. Returning null is rejected by ImageResource.
 */
public interface StreamOpener {

	/**
	 * Opens a new stream that yields the resource content. The caller is responsible for closing it.
	 */
	public InputStream open() throws FileNotFoundException;

}
