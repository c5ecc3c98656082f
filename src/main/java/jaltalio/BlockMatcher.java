/*
 * Pairs two Module elements by matching their headers, bodies and nested elements as separate
 * stages, then optionally the two modules themselves. A final matchPairs pass runs over everything
 * gathered so far. Each stage returns a ScoredMatchCollection, and matchAll merges them into one
 * HashSet, so equal pairs from different stages collapse by Match.equals.
 */
package jaltalio;

import com.garravik.product.simmerge.MergeContext;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class BlockMatcher extends CollectionMatcher {
	private final Module left;
	private final Module right;

	/**
	 * Defaults to true; ThreeWayMatcher turns it off because the two modules already come to it as
	 * a pair.
	 */
	private boolean includeRoot = true;

	public BlockMatcher(MergeContext settings, Module left, Module right, MatchTable output) {
		super(settings, output);
		this.left = left;
		this.right = right;
	}

	public ScoredMatchCollection matchAll(ProgressMonitor p) {
		p.checkCancelled();

		ScoredMatchCollection results;
		results = matchHeaders(this.left.headers(), this.right.headers(), p);
		ScoredMatchCollection result2 = matchBodies(this.left.bodies(), this.right.bodies(), p);
		ScoredMatchCollection result3 = matchNested(this.left.nested(), this.right.nested(), p);
		ScoredMatchCollection result4;

		Set collected = new HashSet();
		if (includeRoot)
			collected.add(matchPair(this.left, this.right, p));
		collected.addAll(results.getMatches());
		collected.addAll(result2.getMatches());
		collected.addAll(result3.getMatches());
		// matchPairs sees every match gathered so far, including the root pair when it is present,
		// and its results join the same set.
		result4 = matchPairs(new ScoredMatchCollection(collected), p);
		collected.addAll(result4.getMatches());

		results = new ScoredMatchCollection(collected);

		return results;
	}

	private ScoredMatchCollection matchNested(Collection l, Collection r, ProgressMonitor p) {
		PairMatcher matcher = new PairMatcher(l, r, filter);
		// 0.75 is the score threshold passed to matchByScore, with NodeSimilarityComparator doing
		// the scoring.
		matcher.matchByScore(new NodeSimilarityComparator(), 0.75f, p);
		return new ScoredMatchCollection(matcher.getMatches());
	}

	/**
	 * Pairs the root nodes of the two Stateflow roots.
	 */
	public ScoredMatchCollection matchRoots(StateflowRoot a, StateflowRoot b, ProgressMonitor p) {
		ScoredMatchCollection roots = new ScoredMatchCollection();
		roots.add(matchPair(a.rootNode, b.rootNode, p));
		return roots;
	}

	public void setIncludeRoot(boolean includeRoot) {
		this.includeRoot = includeRoot;
	}

}
