/*
 * Matches two units structurally: first the units themselves, then their sections when both have
 * one, then their elements. diffChildren matches the sections, pairs section members by exact key
 * with WeightedEquality, and matches the children of each pair. It then matches the sections' own
 * elements.
 */
package jaltalio;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import com.garravik.product.simmerge.MergeContext;

public class StructuralDiff extends AbstractMatcher2 {

	private final Unit left, right;
	
	public StructuralDiff(MergeContext filter, Unit left, Unit right, MatchTable context) {
		super(filter, context);
		this.left = left;
		this.right = right;
	}
	
	public ScoredMatchCollection diffAll(ProgressMonitor monitor) {
		Set set = new HashSet();
		set.add(matchPair(left, right, monitor));
		// getSection yields an Optional, and the sections are compared only when both units have
		// one.
		Section leftImports = (Section)left.getSection().orElse(null);
		Section rightImports = (Section)right.getSection().orElse(null);
		if (leftImports != null && rightImports != null)
			set.addAll(diffChildren(leftImports, rightImports, monitor).getMatches());
		set.addAll(matchCollections(left.getElements(), right.getElements(), monitor).getMatches());
		return new ScoredMatchCollection(set);
	}
	
	private ScoredMatchCollection diffChildren(Section lSection, Section rSection, ProgressMonitor monitor) {
		// Match one-for-one any elements that share an exact key.
		// Where members match, continue matching their children.
		Set set = new HashSet();
		set.add(matchPair(lSection, rSection, monitor));
		// LinkedHashSet keeps the members in their original order while dropping duplicates before
		// matching.
		LinkedHashSet lElements = new LinkedHashSet(lSection.getMembers());
		LinkedHashSet rElements = new LinkedHashSet(rSection.getMembers());
		PairMatcher matcher = new PairMatcher(lElements, rElements, filter);
		matcher.matchExact(new WeightedEquality(), monitor);
		set.addAll(matcher.getMatches());
		ScoredMatchCollection matched = new ScoredMatchCollection();
		for (ChainedMatch pm : (Set<ChainedMatch>)matcher.getMatches()) {
			// Children are matched only beneath members that found an exact-key partner.
			matched.absorb(matchCollections(pm.getLeft().getChildren(), pm.getRight().getChildren(), monitor));
		}
		set.addAll(matched.getMatches());
		set.addAll(matchCollections(lSection.getElements(), rSection.getElements(), monitor).getMatches());
		return new ScoredMatchCollection(set);
	}
}
