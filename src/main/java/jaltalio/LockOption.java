/*
 * Pairs a product with its license group; both are fixed at construction.
 */
package jaltalio;

/**
 * A product that may be checked out, with the kind of lock it is checked out with.
 */
final class LockOption {
	final Product2 product;
	final LicenseGroup group;

	LockOption(Product2 product, LicenseGroup group) {
		this.product = product;
		this.group = group;
	}
}
