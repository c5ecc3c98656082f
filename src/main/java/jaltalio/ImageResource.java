package jaltalio;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Immutable handle for streaming image bytes through {@link StreamOpener}.
 */
public final class ImageResource {

	private final StreamOpener opener;
	private final long contentLength;
	private final String mediaType;

	public ImageResource(StreamOpener opener, long contentLength, String mediaType) {
		this.opener = Objects.requireNonNull(opener, "Image stream opener must not be null.");
		// -1 means unknown and 0 is allowed. Anything below -1 is rejected.
		if (contentLength < -1L) {
			throw new IllegalArgumentException("Image content length must be non-negative or -1.");
		}
		this.contentLength = contentLength;
		// A null media type becomes the generic binary type.
		this.mediaType = mediaType == null ? "application/octet-stream" : mediaType;
	}

	/**
	 * Opens a fresh stream that reads the underlying image bytes.
	 *
	 * @return input stream over the image resource
	 * @throws FileNotFoundException when the underlying opener fails to resolve the resource
	 */
	public InputStream openStream() throws FileNotFoundException {
		// Each call asks the opener for a new stream, which the caller must close. A null from the
		// opener becomes a NullPointerException.
		InputStream stream = this.opener.open();
		return Objects.requireNonNull(stream, "Image stream opener returned null.");
	}

	/**
	 * Returns the MIME type associated with the image.
	 */
	public String getMediaType() {
		return this.mediaType;
	}

	/**
	 * Returns the number of bytes in the image or -1 when unknown.
	 */
	public long getContentLength() {
		return this.contentLength;
	}

	@Override
	public String toString() {
		return "ImageResource[mediaType=" + this.mediaType + ", contentLength=" + this.contentLength + ']';
	}

}
