package com.garravik.product.simmerge;

/**
 * What the info panel of the results window shows of a row.
 */
public interface MergeSettings {

	/**
	 * @return true when the table of the row's differing attributes is shown
	 */
	boolean showDetails();

	/**
	 * @return true when whole blocks are compared, so a block on one side only also gets its table
	 */
	boolean isBlockMode();
}
