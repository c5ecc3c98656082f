/*
 * Builds the matches between two charts in two passes, one over their items and one over their
 * structure, and merges both into one collection. It uses the context and filter held by its base
 * class.
 */
package jaltalio;

import com.garravik.product.simmerge.MergeContext;

/**
 * Matches the data, events and messages of two charts by name, and their states, junctions,
 * ports and transitions.
 */
class ChartElementMatcher extends CollectionMatcher {

	private final ChartModel left;
	private final ChartModel right;

	ChartElementMatcher(MergeContext context, ChartModel left, ChartModel right, MatchTable filter) {
		super(context, filter);
		this.left = left;
		this.right = right;
	}

	public ScoredMatchCollection matchAll(ProgressMonitor monitor) {
		// The items (data, events and messages) are paired first, by key, with a minimum score of
		// 1.0.
		PairMatcher matcher = new PairMatcher(left.items, right.items, filter);
		matcher.matchByScore(new KeyComparator(), 1.0f, monitor);
		ScoredMatchCollection matches = new ScoredMatchCollection(matcher.getMatches());
		// The states, junctions, ports and transitions are matched by a structure matcher, and its
		// matches are merged into the item matches.
		matches.absorb(new StructureMatcher(context, left, right, filter).computeMatches(monitor));
		return matches;
	}
}
