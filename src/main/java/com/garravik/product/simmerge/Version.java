/*
 * Immutable record; release "2026b", update 1 and patch 2 print as "2026b.1.2".
 */
package com.garravik.product.simmerge;

/**
 * The release of this program, e.g. "2026b", with its update and patch numbers.
 */
public record Version(String release, int update, int patch) {

	/** The release followed by update and patch, e.g. "2026b.0.0". */
	@Override
	public String toString() {
		return release + "." + update + "." + patch;
	}
}
