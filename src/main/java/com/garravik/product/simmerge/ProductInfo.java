/*
 * Wraps a Product2 that may be null and derives the edition and the compare-only flag from it.
 * getInstance builds a new wrapper from the current licence on each call, so nothing is cached
 * between calls.
 */
package com.garravik.product.simmerge;

import jaltalio.LicenseCheck;
import jaltalio.Product2;

/**
 * The product a licence was checked out for, as recorded with a checkout and reported with
 * telemetry.
 */
public final class ProductInfo {
	private final Product2 product;

	private ProductInfo(Product2 product) {
		this.product = product;
	}

	public static ProductInfo of(Product2 product) {
		return new ProductInfo(product);
	}

	/**
	 * @return The product of the licence this session holds; without one, the product is null
	 */
	public static ProductInfo getInstance() {
		LicenseCheck license = SimMerge.getLicense();
		return of(license.isExpired() ? license.getProduct() : null);
	}

	public Product2 getProduct() {
		return product;
	}

	/**
	 * @return The edition the product grants, {@link Edition#NULL} without a product
	 */
	public Edition getEdition() {
		// A null product gives NULL, which every Edition predicate denies.
		return product == null ? Edition.NULL : product.getEdition();
	}

	/**
	 * @return Whether the product only compares: a product is held whose edition does not merge
	 */
	public boolean isCompare() {
		// Without a product this is false: no licence is not compare-only. A STANDARD product
		// gives true, a TEAM one false.
		return product != null && !Edition.allowsMerge(getEdition());
	}
}
