/*
 * Pairs a normalized resource path with its ImageResource and passes stream and media-type calls
 * through to it. isSvg is true when the media type is image/svg+xml, ignoring case, or when the
 * path ends in .svg.
 */
package jaltalio;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

public final class ResolvedResource {
    private final String path;
    private final ImageResource content;

    public ResolvedResource(String path, ImageResource content) {
        this.path = path;
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public ImageResource getContent() {
        return content;
    }

    public InputStream openStream() throws FileNotFoundException {
        return content.openStream();
    }

    public String getContentType() {
        return content.getMediaType();
    }

    public boolean isSvg() {
        return "image/svg+xml".equalsIgnoreCase(getContentType()) || path.toLowerCase(Locale.ROOT).endsWith(".svg");
    }
}
