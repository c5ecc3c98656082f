package com.garravik.product.simmerge;

/**
 * What the matchers read from the running comparison: which comparators to use.
 */
public interface MergeContext {
	/**
	 * @return true if lines are scored by their ports and signals (NodeComparator) rather than by
	 *         their line similarity class (ElementMatcher)
	 */
	boolean usesNodeComparison();

	/**
	 * @return true if matched block pairs keep a full score instead of a computed one
	 */
	boolean isUsingSimilarity();
}
