/*
 * An immutable bundle of comparison flags and of block and port names for one end of two block
 * pairs. It is filled once through the constructor and read directly through its package-private
 * fields.
 */
package jaltalio;

/**
 * What DiffFlags found for one end (source or destination) of two block pairs.
 */
public final class FlagSet {
	/** Neither pair has a block at this end. */
	final boolean bothMissing;
	/** Both blocks are present and matched. */
	final boolean matched;
	/** The matched blocks have different names. */
	final boolean renamed;
	final boolean typeChanged;
	/** The ports of the matched blocks resolved and are matched. */
	final boolean portMatched;
	/** The ports were resolved through the charts rather than the target nodes. */
	final boolean portInChart;
	/** The ports could not be resolved, and their signatures are equal. */
	final boolean sameSignature;
	/** Only the other pair has a block at this end. */
	final boolean added;
	/** Only this pair has a block at this end. */
	final boolean removed;
	final String leftBlockName;
	final String rightBlockName;
	final String leftPortName;
	final String rightPortName;

	/**
	 * Each flag and name is stored as given, and nothing is derived or checked here, so keeping
	 * the flags consistent with each other is up to the caller.
	 */
	FlagSet(boolean bothMissing, boolean oneMissing, boolean matched, boolean renamed, boolean typeChanged,
			boolean portMatched, boolean portInChart, boolean sameSignature, boolean added, boolean removed,
			String leftBlockName, String rightBlockName, String leftPortName, String rightPortName) {
		this.bothMissing = bothMissing;
		this.matched = matched;
		this.renamed = renamed;
		this.typeChanged = typeChanged;
		this.portMatched = portMatched;
		this.portInChart = portInChart;
		this.sameSignature = sameSignature;
		this.added = added;
		this.removed = removed;
		this.leftBlockName = leftBlockName;
		this.rightBlockName = rightBlockName;
		this.leftPortName = leftPortName;
		this.rightPortName = rightPortName;
	}
}
