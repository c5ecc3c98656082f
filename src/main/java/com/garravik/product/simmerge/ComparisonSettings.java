package com.garravik.product.simmerge;

/**
 * Comparison preferences that select the attribute rules.
 */
public interface ComparisonSettings {
	/**
	 * @return true if every line parameter is excluded, rather than deciding each from how well
	 *         the line ends matched
	 */
	boolean excludeAllLineParameters();
}
