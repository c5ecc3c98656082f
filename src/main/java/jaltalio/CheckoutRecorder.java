/*
 * Writes an info log line naming the lock id and the product of each checkout.
 */
package jaltalio;

import com.garravik.product.simmerge.ProductInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records licence checkouts in the log.
 */
final class CheckoutRecorder {
	private static final Logger LOG = LoggerFactory.getLogger(CheckoutRecorder.class);

	private CheckoutRecorder() {
	}

	static void record(int lockId, ProductInfo product) {
		// product must not be null, since its name is read.
		LOG.info("Licence {} checked out for {}", lockId, product.getProduct());
	}
}
