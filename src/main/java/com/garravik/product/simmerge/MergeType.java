/*
 * Read-only view of the comparison size and the merge target; in DiffConfig, isTwoWay and hasBase
 * always differ.
 */
package com.garravik.product.simmerge;

/**
 * The kind of comparison the header of the results window describes: two or three models, and
 * whether the merge is written into the left model.
 */
public interface MergeType {

	boolean isTwoWay();

	boolean hasBase();

	/**
	 * @return true when the models are merged, into the left model unless an output file is given
	 */
	boolean isAutoMerge();
}
