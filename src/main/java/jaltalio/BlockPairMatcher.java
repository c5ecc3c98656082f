/*
 * Matches the contents of two corresponding block nodes, left and right, into one collection.
 * matchAll scores blocks and attribute elements with a 0.75 threshold. It pairs input, output and
 * inner sections by sorted block name, and compares the systems, then the charts, when both sides
 * have a system. Element definitions go through a structural diff when both sides have a root.
 * Every matcher shares the filter given at construction, and the matches are gathered into one
 * set.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

public class BlockPairMatcher extends AbstractMatcher2 {
	final static Logger log = LoggerFactory.getLogger(BlockPairMatcher.class);
	private final ModelNode left;
	private final ModelNode right;

	/**
	 * Two elements looked up by name are equal when both are missing or they are matched.
	 */
	final MatchRule equality = new TableRule(filter);

	public BlockPairMatcher(MergeContext context, ModelNode left, ModelNode right, MatchTable filter) {
		super(context, filter);
		this.left = left;
		this.right = right;
	}

	public ScoredMatchCollection matchAll(ProgressMonitor monitor) {

		// These stay empty when their matcher is skipped below, so the gathering step can add all
		// of them without checks.
		ScoredMatchCollection matchedSystems = new ScoredMatchCollection();
		ScoredMatchCollection matchedCharts = new ScoredMatchCollection();
		ScoredMatchCollection matchedDefinitions = new ScoredMatchCollection();

		ScoredMatchCollection matchedBlockLists = matchBlocks(left.getBlocks(), right.getBlocks(), monitor);
		// matchSubsystems gives an empty collection when either side lacks the section.
		ScoredMatchCollection matchedInputSections = matchSubsystems(left.getInputs(), right.getInputs(), monitor);
		ScoredMatchCollection matchedOutputSections = matchSubsystems(left.getOutputs(), right.getOutputs(), monitor);

		// Charts are compared only when both sides also have a system.
		if (left.getSystem() != null && right.getSystem() != null) {
			SystemMatcher systemMatcher = new SystemMatcher(context, left.getSystem(), right.getSystem(), filter);
			matchedSystems = systemMatcher.matchAll(monitor);

			if (left.getChart() != null && right.getChart() != null) {
				matchedCharts = new ChartComparator(context, left.getChart(), right.getChart(), filter).compareCharts(monitor);
			}
		}

		// IntegratorBlockComparator is given this matcher when it scores attribute elements.
		ScoredMatchCollection matchedAttributes = matchGeneric(left.getAttributeElements(), right.getAttributeElements(), monitor);

		ElementRoot elemRootL = left.getElementRoot();
		ElementRoot elemRootR = right.getElementRoot();
		// The structural diff runs only when both sides have definitions.
		if (elemRootL != null && elemRootR != null) {
			StructuralDiff sdiff = new StructuralDiff(context, elemRootL, elemRootR, filter);
			matchedDefinitions = sdiff.diffAll(monitor);
		}
		
		ScoredMatchCollection matchedResults = matchSubsystems(left.getInner(), right.getInner(), monitor);


		// Gather all the matches.
		Set matches = new HashSet();
		
		// A hash set, so the order of the result does not follow the order of the matchers.
		matches.addAll(matchedAttributes.getMatches());
		matches.addAll(matchedBlockLists.getMatches());
		matches.addAll(matchedInputSections.getMatches());
		matches.addAll(matchedOutputSections.getMatches());
		matches.addAll(matchedSystems.getMatches());
		matches.addAll(matchedCharts.getMatches());
		matches.addAll(matchedDefinitions.getMatches());
		matches.addAll(matchedResults.getMatches());
		return new ScoredMatchCollection(matches);
	}

	/**
	 * Pairs left and right elements whose IntegratorBlockComparator score reaches 0.75.
	 */
	private ScoredMatchCollection matchGeneric(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		matcher.matchByScore(new IntegratorBlockComparator(this), 0.75F, monitor);
		return new ScoredMatchCollection(matcher.getMatches());
	}

	/**
	 * The two sections are paired outright. Their entries are then merge-joined by block name, so
	 * both lists must be sorted with the same ordering that compareByBlockName uses.
	 */
	private ScoredMatchCollection matchSubsystems(SectionElement left, SectionElement right, ProgressMonitor monitor) {
		ScoredMatchCollection results = new ScoredMatchCollection();
		if (left == null || right == null)
			return results;

		// The two sections always pair with each other, whatever their entries.
		ChainedMatch root = matchPair((ModelElement) left, (ModelElement) right, monitor);
		results.add(root);

		// The copies are sorted, so the sections' own entry order stays as it is.
		ArrayList aList = new ArrayList(left.getEntries());
		Collections.sort(aList, BlockNameComparator.INSTANCE);
		ArrayList bList = new ArrayList(right.getEntries());
		Collections.sort(bList, BlockNameComparator.INSTANCE);

		// Example: a = [A, B, D] and b = [B, C, D]. A is less than B, so ai advances; B pairs with
		// B; C is less than D, so bi advances; D pairs with D. A and C stay unmatched, and a = [X,
		// X] against b = [X] pairs only the first X.
		for (int ai = 0, bi = 0; ai < aList.size() && bi < bList.size(); ) {
			// Every entry must be a BlockElement, or the cast throws ClassCastException.
			BlockElement aCurr = (BlockElement) aList.get(ai);
			BlockElement bCurr = (BlockElement) bList.get(bi);

			// The smaller name advances and equal names pair. Repeated names pair up in sorted
			// order, and any leftover entries stay unmatched.
			switch (Integer.signum(BlockNameComparator.INSTANCE.compareByBlockName(aCurr, bCurr))) {
			case -1:
				++ai;
				continue;
			case 0:
				ChainedMatch child = matchPair(aCurr, bCurr, monitor);
				results.add(child);
				++ai;
				++bi;
				continue;
			case 1:
				++bi;
				continue;
			// Unreachable, because signum only yields -1, 0 or 1.
			default:
				continue;
			}
		}

		return results;
	}

	/**
	 * Top-level siblings match by exact name. Their children then match by block path with a score
	 * of at least 0.75, and grandchildren that have children or an inner element recurse.
	 */
	private ScoredMatchCollection matchLists(List aList, List bList, ProgressMonitor monitor) {
		ScoredMatchCollection results = new ScoredMatchCollection();
		// Name matching runs only when both lists have entries; otherwise results stays empty and
		// the loop below adds nothing.
		if (aList.size() >= 1 && bList.size() >= 1) {

			// First match siblings in the lists exactly.
			List aCopy = new ArrayList(aList);
			List bCopy = new ArrayList(bList);
			PairMatcher matcher = new PairMatcher(aCopy, bCopy, filter);
			matcher.matchExact(new NameEqualityMatcher(), monitor);

			results.addAll(matcher.getMatches());
		}

		// Recursively match their children.
		for (Iterator i = new ArrayList(results.getMatches()).iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			ModelElement aChild = match.getLeft();
			ModelElement bChild = match.getRight();
			// Children are compared only when both sides have some.
			if (aChild.hasChildren() && bChild.hasChildren()) {
				PairMatcher matcher = new PairMatcher(aChild.getChildren(), bChild.getChildren(), filter);
				matcher.matchByScore(new BlockPathComparator(), 0.75F, monitor);

				ArrayList grandchildren = new ArrayList(matcher.getMatches());

				results.addAll(grandchildren);

				for (Iterator j = grandchildren.iterator(); j.hasNext();) {
					ChainedMatch grandchild = (ChainedMatch) j.next();
					ModelElement aGrandchild = grandchild.getLeft();
					ModelElement bGrandchild = grandchild.getRight();
					// The recursion starts again with name matching on the grandchildren's
					// children, so the levels alternate between name matching and path matching.
					if (isMatchable(aGrandchild) && isMatchable(bGrandchild)) {
						results.absorb(matchLists(aGrandchild.getChildren(), bGrandchild.getChildren(), monitor));
					}
				}
			}
		}
		return results;
	}

	/**
	 * An element is worth recursing into only if it has children or an inner element.
	 */
	private static boolean isMatchable(ModelElement element) {
		return element.hasChildren() || element.hasInner();
	}

	private ScoredMatchCollection matchBlocks(Collection left, Collection right, ProgressMonitor monitor) {
		PairMatcher matcher = new PairMatcher(left, right, filter);
		// Blocks are paired when their ModelElementComparator score reaches 0.75.
		matcher.matchByScore(new ModelElementComparator(), 0.75F, monitor);
		return new ScoredMatchCollection(matcher.getMatches());
	}

}
