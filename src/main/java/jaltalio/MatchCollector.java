/*
 * Grows new matches outward from seed pairs. For each seed, the IN neighbours of its left and
 * right elements are paired up, and then the OUT neighbours. Left neighbours that are already
 * matched are skipped, and right ones are filtered out before the loop. A candidate pair is first
 * scored with the rule's context score. If that score is below 0.6 or the pair fails the overlap
 * check, the rule's plain comparison decides instead. Every accepted pair is recorded as a
 * ChainedMatch whose parent is the seed.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Identifies and returns a collection of matches starting from seed matches.
 */
public class MatchCollector {

	private static final Logger LOG = LoggerFactory.getLogger(MatchCollector.class);
	
	/**
	 * Matches accumulate in this field across calls. A second collect on the same instance
	 * therefore also returns the earlier results.
	 */
	protected final ScoredMatchCollection result = new ScoredMatchCollection();
	protected final MatchTable context;
	
	public MatchCollector(MatchTable context) {
		this.context = context;
	}

	/**
	 * Using the given comparison, collects matches among the incoming and outgoing
	 * neighbours of each seed pair.
	 * @param rule
	 * @param seeds
	 * @param monitor
	 * @return
	 */
	public ScoredMatchCollection collect(ContextComparator rule, ScoredMatchCollection seeds, ProgressMonitor monitor) {
		for (ChainedMatch pair : (Iterable<ChainedMatch>)seeds) {
			monitor.step();
			ScoredMatchCollection pairs = collectPair(pair, rule);
			// Duplicates are removed within each pair's results and again after merging, because
			// different seeds can propose the same neighbour pair.
			pairs.removeDuplicates();
			result.absorb(pairs);
		}
		result.removeDuplicates();
		return result;
	}
	
	private ScoredMatchCollection collectPair(ChainedMatch pair, ContextComparator rule) {
		// Look for matches for nested elements
		ScoredMatchCollection result = new ScoredMatchCollection();
		ModelElement left = pair.getLeft();
		ModelElement right = pair.getRight();
		// Context scores are only used when the nodes' indexes agree.
		boolean store = !(left instanceof ModelNode) || MatchScores.sameInIndex((ModelNode)left, (ModelNode)right);
		Set<ModelElement> leftInSet = MatchScores.findMatchesFiltered(left, Scope.IN);
		Set<ModelElement> rightInSet = MatchScores.findMatchesFiltered(right, Scope.IN);
		collectCandidates(rule, result, left, right, leftInSet, rightInSet, pair, store, Scope.IN);
		// The OUT side gets its own index check, so context scores can apply on one side and not
		// the other.
		store = !(left instanceof ModelNode) || MatchScores.sameOutIndex((ModelNode)left, (ModelNode)right);
		Set<ModelElement> leftOutSet = MatchScores.findMatchesFiltered(left, Scope.OUT);
		Set<ModelElement> rightOutSet = MatchScores.findMatchesFiltered(right, Scope.OUT);
		collectCandidates(rule, result, left, right, leftOutSet, rightOutSet, pair, store, Scope.OUT);
		return result;
	}
	
	private void collectCandidates(ContextComparator rule, ScoredMatchCollection result,
			ModelElement lm,
			ModelElement rm, Set<ModelElement> lSet, Set<ModelElement> rSet, ChainedMatch parent, 
			boolean store, Scope scope) {
		// Already-matched right neighbours are removed once per call, while matched left
		// neighbours are skipped inside the loop.
		rSet = filterSide(rSet, Side.RIGHT);
		for (ModelElement k1 : lSet) {
			if (context.isMatched(k1, Side.LEFT))
				continue;
			for (ModelElement k2 : rSet) {
				Float score = null;
				// When store is false the context score is forced to 0.0, so only rule.compare can
				// accept the pair.
				float scorePack = (store ? 
						rule.scoreFor(lm, rm, k1, k2) : 0.0f);
				// For example, a context score of 0.7 on a compatible pair is kept as 0.7. If the
				// pair is incompatible, compare decides instead, and a result of 0.5 there adds no
				// match.
				if (scorePack >= 0.6f && isCompatible(k1, k2, scope))
					score = Float.valueOf(scorePack);
				else {
					scorePack = rule.compare(k1, k2);
					if (scorePack >= 0.6f)
						score = Float.valueOf(scorePack);
				}
				if (score != null)
					result.add(new ChainedMatch(k1, k2, score.floatValue(), parent));
			}
		}
	}
	
	private boolean isCompatible(ModelElement left, ModelElement right, Scope scope) {
		boolean ok = true;
		// The overlap check runs only when both elements are ModelNodes and both have matches in
		// the given scope. Otherwise the pair counts as compatible.
		if (left instanceof ModelNode && right instanceof ModelNode) {
			Set li = MatchScores.findMatches(left, scope);
			Set ri = MatchScores.findMatches(right, scope);
			if (!li.isEmpty() && !ri.isEmpty())
				ok = MatchScores.hasEnoughOverlap(li, ri, 1, true, context);
		}
		return ok;
	}
	
	/**
	 * Returns the given set unchanged when none of its elements are matched on that side.
	 * Otherwise it returns a filtered copy, so the caller's set is never modified.
	 */
	private Set filterSide(Set m, Side side) {
		HashSet filt = null;
		for (ModelElement e : (Set<ModelElement>)m)
			if (context.isMatched(e, side)) {
				if (filt == null)
					filt = new HashSet<>();
				filt.add(e);
			}
		if (filt != null) {
			m = new HashSet(m);
			m.removeAll(filt);
		}
		return m;
	}

}
