/*
 * Opens a zip-based OPC package from either a local model file or an in-memory byte array, and
 * owns every resource opened for it. For in-memory data it stacks a seekable channel, a
 * commons-compress ZipFile and an OPCPackage. close releases them package first, then zip, then
 * channel. Any other model file class is refused with IllegalArgumentException.
 */
package jaltalio;

import java.io.IOException;
import java.nio.channels.SeekableByteChannel;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.util.ZipFileZipEntrySource;

public final class OpcPackageHandle implements AutoCloseable {

	private final OPCPackage opcPackage;
	private final ZipFile zipFile;
	private final SeekableByteChannel channel;

	private OpcPackageHandle(final OPCPackage opcPackage) {
		// Used for local files, where no zip or channel is opened; close skips the null fields.
		this(opcPackage, null, null);
	}

	private OpcPackageHandle(final OPCPackage opcPackage, final ZipFile zipFile,
			final SeekableByteChannel channel) {
		this.opcPackage = opcPackage;
		this.zipFile = zipFile;
		this.channel = channel;
	}

	@SneakyThrows
	public static OpcPackageHandle open(final ReviewMeta modelFile) {
		if (modelFile instanceof LocalModelFile) {
			return new OpcPackageHandle(OPCPackage.open(
					((LocalModelFile) modelFile), PackageAccess.READ));
		} else if (modelFile instanceof InMemoryModelFile) {
			SeekableByteChannel channel = null;
			ZipFile zipFile = null;
			OPCPackage opcPackage = null;
			// Stays false if any step throws, so the finally block closes whatever was already
			// opened; on success the handle takes all three.
			boolean succeeded = false;
			try {
				channel = new SeekableInMemoryByteChannel(
						((InMemoryModelFile) modelFile).getBytes());
				zipFile = new ZipFile(channel);
				opcPackage = OPCPackage.open(new ZipFileZipEntrySource(zipFile));
				succeeded = true;
				return new OpcPackageHandle(opcPackage, zipFile, channel);
			} finally {
				if (!succeeded) {
					closeQuietly(opcPackage);
					closeQuietly(zipFile);
					closeQuietly(channel);
				}
			}
		} else
			throw new IllegalArgumentException(
					"Unknown model file type class passed: " + modelFile);
	}

	private static void closeQuietly(
			final AutoCloseable closeable) {
		if (closeable == null) {
			return;
		}

		try {
			closeable.close();
		} catch (Exception ignored) {
		}
	}

	public OPCPackage getPackage() {
		return this.opcPackage;
	}

	@Override
	@SneakyThrows
	public void close() {
		// Every resource gets a close attempt; the first IOException is rethrown at the end, with
		// later ones attached as suppressed.
		IOException exception = null;
		try {
			if (this.opcPackage != null) {
				this.opcPackage.close();
			}
		} catch (final IOException e) {
			exception = e;
		}

		try {
			if (this.zipFile != null) {
				this.zipFile.close();
			}
		} catch (final IOException e) {
			if (exception == null) {
				exception = e;
			} else {
				exception.addSuppressed(e);
			}
		}

		try {
			if (this.channel != null) {
				this.channel.close();
			}
		} catch (final IOException e) {
			if (exception == null) {
				exception = e;
			} else {
				exception.addSuppressed(e);
			}
		}

		if (exception != null) {
			throw exception;
		}
	}
}
