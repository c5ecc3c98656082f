package jaltalio;

/**
 * Two kinds of node match; ordinal order puts EXACT before CLOSE.
 */
public enum MatchKind {
	/** These nodes' key attributes have the <em>exact</em> same values. */
	EXACT,
	
	/** These nodes' key attributes are different, but they are <em>close</em>, so we suspect they
	 * represent the same node.
	 */
	CLOSE
}
