/*
 * Resolves normalized resource paths through a ResourceLocator, trying the path as given and then
 * with a leading slash. Existence is checked by opening and closing a stream up front. A hit
 * yields an ImageResource whose opener reopens the found path on each call, with length -1 and a
 * media type guessed from the name.
 */
package jaltalio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

final class PackageResourceProvider implements PathResolver {
    private final ResourceLocator lookup;

    PackageResourceProvider(ResourceLocator lookup) {
        this.lookup = Objects.requireNonNull(lookup, "Package resource stream lookup must not be null.");
    }

    @Override
    public Optional resolve(String path) {
        // A path the normalizer rejects, shown by null, resolves to nothing.
        String normalized = PathNormalizer.normalize(path);
        if (normalized == null) {
            return Optional.empty();
        }
        String existing = findExistingPath(normalized);
        if (existing == null) {
            return Optional.empty();
        }
        return Optional.of(new ImageResource(() -> {
            return openStream(existing);
        }, -1L, guessContentType(normalized)));
    }

    private String findExistingPath(String path) {
        if (exists(path)) {
            return path;
        }
        String slashed = "/" + path;
        return exists(slashed) ? slashed : null;
    }

    /**
     * An IOException, including one thrown while closing, counts as not found.
     */
    private boolean exists(String path) {
        try (InputStream stream = lookup.open(path)) {
            return stream != null;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Throws if the resource has gone since resolve found it.
     */
    private InputStream openStream(String path) throws FileNotFoundException {
        InputStream stream = lookup.open(path);
        if (stream == null) {
            throw new FileNotFoundException("Package resource is no longer available: " + path);
        }
        return stream;
    }

    /**
     * The JDK name-based guess comes first; if it finds nothing, .svg in any letter case maps to
     * image/svg+xml and anything else to octet-stream.
     */
    private String guessContentType(String path) {
        String contentType = URLConnection.guessContentTypeFromName(path);
        if (contentType != null) {
            return contentType;
        }
        if (path.toLowerCase(Locale.ROOT).endsWith(".svg")) {
            return "image/svg+xml";
        }
        return "application/octet-stream";
    }

    @Override
    public String toString() {
        return "PackageImageResourceProvider";
    }
}
