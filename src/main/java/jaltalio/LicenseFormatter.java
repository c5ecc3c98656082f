/*
 * Static helper that returns a product's displayName for licence messages; a null product throws
 * NullPointerException.
 */
package jaltalio;

/**
 * Product names as shown in licence messages.
 */
final class LicenseFormatter {
	private LicenseFormatter() {
	}

	static String format(Product2 product) {
		return product.displayName;
	}
}
