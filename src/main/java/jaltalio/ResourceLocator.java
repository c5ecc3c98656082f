package jaltalio;

import java.io.InputStream;

/**
 * Opens resources by path.
 */
public interface ResourceLocator {

	/**
	 * Unlike StreamOpener, this declares no checked exception.
	 */
	public InputStream open(String path);

}
