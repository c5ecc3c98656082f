package com.garravik.product.simmerge;

/**
 * Whether the models are only compared or also merged.
 */
public enum OperationMode {
	COMPARISON,
	MERGE;
}
