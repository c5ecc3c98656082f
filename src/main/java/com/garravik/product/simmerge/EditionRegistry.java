/*
 * Singleton that reads the edition on each call from the licence SimMerge holds, with no caching,
 * so the answer follows licence changes.
 */
package com.garravik.product.simmerge;

import jaltalio.LicenseCheck;

/**
 * Tells the edition of the licence this session holds, taken from the product of that licence.
 */
public final class EditionRegistry {
	private static final EditionRegistry INSTANCE = new EditionRegistry();

	private EditionRegistry() {
	}

	public static EditionRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * @return The edition of the held licence, or {@link Edition#NULL} while none is held
	 */
	public Edition getEdition() {
		LicenseCheck license = SimMerge.getLicense();
		// The edition comes from the licence's product, and the null test keeps getProduct() from
		// being dereferenced when there is none.
		if (!license.isExpired() || license.getProduct() == null) {
			return Edition.NULL;
		}
		return license.getProduct().getEdition();
	}
}
