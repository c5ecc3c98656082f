/*
 * Collects sizes and timings during a Peer Review File load for a single summary log line.
 */
package jaltalio;

import com.garravik.product.simmerge.DiffWays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Figures about one load of a Peer Review File, logged once the load ends.
 */
public class PrfLoadStats {
	private static final Logger LOG = LoggerFactory.getLogger(PrfLoadStats.class);

	/**
	 * Sizes of the embedded archive and of its parts.
	 */
	public static class ArchiveStats {
		public long dataLength;
		public long totalBytes;
		public int screenshotCount;
		public long screenshotBytes;
		public long dataLogBytes;
		public long filterBytes;
	}

	public final String version;
	public final ArchiveStats archive = new ArchiveStats();
	public long fileSize;
	public DiffWays diffMode;
	public long loadTimeMillis;

	public PrfLoadStats(String version) {
		this.version = version;
	}

	public void log() {
		// %,d groups digits by the default locale, and a diffMode not yet set prints as "null".
		// Counters that were never set print as 0.
		LOG.info(String.format(
				"PRF loaded: version %s, %s, %,d bytes in %,d ms; archive %,d chars, %,d bytes unpacked "
						+ "(%d screenshots %,d bytes, data.log %,d bytes, filters %,d bytes)",
				version, diffMode, fileSize, loadTimeMillis, archive.dataLength, archive.totalBytes,
				archive.screenshotCount, archive.screenshotBytes, archive.dataLogBytes, archive.filterBytes));
	}
}
