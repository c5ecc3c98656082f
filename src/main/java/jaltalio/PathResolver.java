package jaltalio;

import java.io.InputStream;
import java.util.Optional;

/**
 * Resolves logical library paths into streams.
 */
public interface PathResolver {

	/**
	 * Opens a stream for the given library path.
	 */
	public Optional<ImageResource> resolve(String path);

	/**
	 * Returns a no-op resolver that never returns a stream.
	 */
	public static PathResolver none() {
		// Every path yields an empty Optional, never null.
		return path -> Optional.empty();
	}

	/**
	 * Wraps a resource locator in a path resolver.
	 */
	public static PathResolver fromLocator(ResourceLocator locator) {
		return new PackageResourceProvider(locator);
	}

}
