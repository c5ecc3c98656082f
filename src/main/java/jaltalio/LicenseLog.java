/*
 * Shares a licence checkout between sessions through one file per product, named after the product
 * constant, in a checkouts folder under the configuration directory. publishCheckout creates the
 * folder if needed and writes the lock id as text. isValidFor reads the id back and accepts it
 * only if it equals the caller's lock id and the licence library confirms that checkout. Instances
 * and publishCheckout both use pathFor, so both sides agree on the file.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.product.simmerge.ProductInfo;
import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A licence checkout published in the configuration directory by the session that holds it, so
 * that other sessions of the same user can use it while the licence library confirms it.
 */
final class LicenseLog {
	private static final Logger LOG = LoggerFactory.getLogger(LicenseLog.class);

	private final Path file;

	LicenseLog(Product2 product) {
		this.file = pathFor(product);
	}

	/**
	 * @return Whether a checkout for this lock id is published and the licence library confirms it
	 */
	boolean isValidFor(int lockId) {
		OLicense library = OLicense.getInstance();
		// No library, no file, or (below) an I/O error while reading all mean no usable checkout.
		if (library == null || !Files.isRegularFile(file)) {
			return false;
		}
		try {
			// Whitespace is trimmed before comparing, so a file holding "42\n" still matches lock
			// id 42.
			String checkout = Files.readString(file, StandardCharsets.UTF_8).trim();
			return checkout.equals(String.valueOf(lockId)) && library.isCheckoutValid(checkout);
		} catch (IOException e) {
			LOG.warn("Unable to read published checkout: " + file, e);
			return false;
		}
	}

	/** Stops using the checkout; it stays with the session that published it. */
	void release() {
		LOG.info("Stopped using published checkout " + file);
	}

	/** @return Whether the published checkout is still there */
	boolean isExpired() {
		return Files.isRegularFile(file);
	}

	/**
	 * @return The file the checkout was published to, or null if it could not be written
	 */
	static Path publishCheckout(int lockId, ProductInfo product) {
		Path path = pathFor(product.getProduct());
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, String.valueOf(lockId), StandardCharsets.UTF_8);
			return path;
		} catch (IOException e) {
			LOG.warn("Unable to publish checkout: " + path, e);
			return null;
		}
	}

	private static Path pathFor(Product2 product) {
		return new File(new File(SimMerge.getConfigDir(), "checkouts"), product.name() + ".lock").toPath();
	}
}
