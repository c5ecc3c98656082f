/*
 * Keeps version text exactly as given, apart from trimming, and does no further parsing, so "
 * 2026a " becomes "2026a" and any text at all is accepted.
 */
package com.garravik.product.simmerge;

/**
 * A product version as written in a Peer Review File, e.g. "2026a".
 */
public class ProductVersion implements ModelInfo {
	private final String text;

	private ProductVersion(String text) {
		this.text = text;
	}

	/**
	 * Keeps the trimmed text as it is; null gives null.
	 */
	public static ProductVersion parse(String text) {
		return text == null ? null : new ProductVersion(text.trim());
	}

	@Override
	public String toString() {
		return text;
	}
}
