/*
 * Supplies the matching steps that concrete matchers share, all recording into the MatchTable
 * given at construction. matchCollections pairs two element collections by structural score and
 * recurses into the children of each pair it finds. matchElements pairs the inner elements of
 * already matched non-node elements through matchPair, which binds each new match in the table and
 * advances the monitor.
 */
package jaltalio;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

public abstract class AbstractMatcher2 {
	private final static Logger log = LoggerFactory.getLogger(AbstractMatcher2.class);

	protected final MergeContext context;
	protected final MatchTable filter;

	public AbstractMatcher2(MergeContext context, MatchTable filter) {
		this.context = context;
		this.filter = filter;
	}

	/**
	 * True for a DefaultMatchTable or any subclass of it, and false for every other MatchTable
	 * type.
	 */
	protected boolean isStrictFilter() {
		return filter instanceof DefaultMatchTable;
	}

	/**
	 * The pair is taken as certain, with score 1.0, and is bound in the filter at once; each pair
	 * charges two units of progress.
	 */
	public ChainedMatch matchPair(ModelElement left, ModelElement right, ProgressMonitor monitor) {
		ChainedMatch match = new ChainedMatch(left, right, 1.0F);
		match.bind(filter);
		monitor.advance(2);

		return match;
	}
	
	public ScoredMatchCollection matchElements(ScoredMatchCollection matched, ProgressMonitor monitor) {
		log.debug("Comparing generic elements...");
		
		ScoredMatchCollection results = new ScoredMatchCollection();

		for (Iterator i = matched.iterator(); i.hasNext(); ) {
			ChainedMatch outerMatch = (ChainedMatch)i.next();
			ModelElement aParent = outerMatch.getLeft();
			ModelElement bParent = outerMatch.getRight();
			// Only the left element's type is tested, and a pair is skipped unless both sides have
			// an inner element.
			if (!(aParent instanceof ModelNode) && aParent.hasInner() && bParent.hasInner()) {
				ChainedMatch newMatch = matchPair(aParent.getInner(), bParent.getInner(), monitor);
				results.add(newMatch);
			}
		}
		
		return results;
	}

	public ScoredMatchCollection matchCollections(Collection a, Collection b, ProgressMonitor monitor) {
		ScoredMatchCollection matches = new ScoredMatchCollection();
		// An empty side leaves nothing to pair, so the recursion stops here.
		if (a.size() == 0 || b.size() == 0)
			return matches;

		PairMatcher matcher = new PairMatcher(a, b, filter);

		matcher.matchByScore(new StructuralComparator(), 0.5F, monitor);

		matches = new ScoredMatchCollection(matcher.getMatches());

		// Child matches are gathered apart and absorbed after the loop, so matches is not changed
		// while it is being iterated.
		ScoredMatchCollection children = new ScoredMatchCollection();
		for (Iterator i = matches.iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			children.absorb(matchCollections(match.getLeft().getChildren(), match.getRight().getChildren(), monitor));
		}
		
		matches.absorb(children);

		return matches;
	}

}
