/*
 * Holds a mode and a way count fixed at construction and answers four interfaces from them: merge
 * flags come from the mode, base and two-way flags from the ways, and detail and header layout
 * from preferences read on each call. Because usesNodeComparison is false, isBlockMode is false
 * too. One object serves matchers, info panel, refresh and header, so changing one answer changes
 * what all of them see.
 */
package com.garravik.product.simmerge;

/**
 * How a comparison runs: its operation mode and number of ways.
 */
public class DiffConfig implements MergeContext, MergeSettings, SessionOptions, MergeType {
	private final OperationMode mode;
	private final DiffWays ways;

	public DiffConfig(OperationMode mode, DiffWays ways) {
		this.mode = mode;
		this.ways = ways;
	}

	public OperationMode getMode() {
		return mode;
	}

	public boolean isThreeWay() {
		return ways == DiffWays.THREE_WAY;
	}

	/**
	 * Reports list the overview, details, review and history of the changes when the diff details
	 * preference is on.
	 */
	public boolean isDetailed() {
		// Read on every call, so a preference change applies to the next report without a new
		// DiffConfig.
		return jaltalio.AppPreferences.getInstance().includeDiffDetails.getValue();
	}

	/**
	 * Lines are scored by their line similarity class.
	 */
	@Override
	public boolean usesNodeComparison() {
		return false;
	}

	/**
	 * Matched block pairs get a computed score.
	 */
	@Override
	public boolean isUsingSimilarity() {
		return false;
	}

	/**
	 * True when the models are merged, not only compared.
	 */
	public boolean isEnabled() {
		// isMerge and isAutoMerge both return this, so all three follow the mode.
		return mode == OperationMode.MERGE;
	}

	@Override
	public boolean isMerge() {
		return isEnabled();
	}

	/**
	 * The results window always asks before it saves a model the user changed in MATLAB.
	 */
	@Override
	public boolean shouldPrompt() {
		return true;
	}

	/**
	 * True when a base model takes part.
	 */
	public boolean hasBase() {
		// A base is present exactly when the config is THREE_WAY.
		return isThreeWay();
	}

	/**
	 * The left and right change filters of the model tree need a base model.
	 */
	public boolean isDeltaFilterEnabled() {
		return isThreeWay();
	}

	/**
	 * The attribute table follows the diff details preference, as reports do.
	 */
	@Override
	public boolean showDetails() {
		return isDetailed();
	}

	/**
	 * Blocks are compared whole when nodes are compared.
	 */
	@Override
	public boolean isBlockMode() {
		// Follows usesNodeComparison, which is false, so this is false as well.
		return usesNodeComparison();
	}

	@Override
	public boolean isTwoWay() {
		// DiffWays has only two values, so this is the exact complement of isThreeWay.
		return !isThreeWay();
	}

	/**
	 * A merge without an output file is written into the left model.
	 */
	@Override
	public boolean isAutoMerge() {
		return isEnabled();
	}

	/**
	 * The header of the results window shows the file names of the models, with their paths as
	 * tooltips, when the compact header preference is on; else it shows the paths.
	 */
	public boolean isCompact() {
		return jaltalio.AppPreferences.getInstance().compactHeader.getValue();
	}
}
