package com.garravik.product.simmerge;

/**
 * What a refresh of the results window reads from its comparison.
 */
public interface SessionOptions {

	/**
	 * @return true when the models are merged, not only compared
	 */
	boolean isMerge();

	/**
	 * @return true when the user is asked before a model with unsaved changes is saved
	 */
	boolean shouldPrompt();
}
