/*
 * Fixed in DiffConfig; MERGE turns on isMerge, isAutoMerge and isRestricted.
 */
package com.garravik.product.simmerge;

/**
 * Whether the models are only compared or also merged.
 */
public enum OperationMode {
	COMPARISON,
	MERGE;

	/**
	 * A Peer Review File records a comparison, so a merge makes none.
	 */
	public boolean isRestricted() {
		return this == MERGE;
	}
}
