/*
 * Pairs up elements of two collections through PairMatcher. Headers, bodies and items are each
 * scored with their own feature comparator against a 0.75 threshold. matchPairs walks seed matches
 * and, where both sides carry comments, pairs those comments by exact name through matchNested.
 * matchNested then descends into the children of every matched pair.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.garravik.product.simmerge.MergeContext;

public abstract class CollectionMatcher extends AbstractMatcher2 {

	public CollectionMatcher(MergeContext filter, MatchTable context) {
		super(filter, context);
	}

	protected ScoredMatchCollection matchHeaders(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		// Each helper builds a fresh PairMatcher over the same filter and differs only in its
		// comparator.
		matcher.matchByScore(new HeaderMatcher(), 0.75f, monitor);
		return new ScoredMatchCollection(matcher.getMatches());
	}
	
	protected ScoredMatchCollection matchBodies(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		matcher.matchByScore(new BodyMatcher(), 0.75f, monitor);
		return new ScoredMatchCollection(matcher.getMatches());
	}
	
	protected ScoredMatchCollection matchItems(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		matcher.matchByScore(new ItemMatcher(), 0.75f, monitor);
		return new ScoredMatchCollection(matcher.getMatches());
	}
	
	public ScoredMatchCollection matchPairs(ScoredMatchCollection seedSet, ProgressMonitor monitor) {
		ScoredMatchCollection result = new ScoredMatchCollection();
		// Each seed must hold CommentHolder elements on both sides, or the cast fails.
		for (ChainedMatch match : (Iterable<ChainedMatch>)seedSet) {
			CommentHolder left = (CommentHolder)match.getLeft();
			CommentHolder right = (CommentHolder)match.getRight();
			if (left.hasComments() && right.hasComments()) {
				ScoredMatchCollection collection = matchNested(left.getComments(), right.getComments(), monitor);
				result.absorb(collection);
			}
		}
		return result;
	}
	
	private ScoredMatchCollection matchNested(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		// KeyComparator returns only 1.0 or 0.0, so with a threshold of 1.0 only maps with equal
		// names are paired.
		matcher.matchByScore(new KeyComparator(), 1.0f, monitor);
		Set matches = matcher.getMatches();
		Set nestedMatches = new HashSet();
		for (ChainedMatch m : (Set<ChainedMatch>)matches) {
			ElementMap l = (ElementMap)m.getLeft();
			ElementMap r = (ElementMap)m.getRight();
			// Recursion continues only where both matched maps have children, so it stops at the
			// shallower side.
			if (l.hasChildren() && r.hasChildren()) {
				nestedMatches.addAll(matchNested(l.getChildren(), r.getChildren(), monitor).getMatches());
			}
		}
		// Nested matches are joined with this level's matches into one collection.
		matches.addAll(nestedMatches);
		ScoredMatchCollection result = new ScoredMatchCollection(matches);
		return result;
	}
}
