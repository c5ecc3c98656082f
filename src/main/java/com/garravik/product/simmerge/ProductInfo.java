package com.garravik.product.simmerge;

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

	public Product2 getProduct() {
		return product;
	}
}
