/*
 * Runs the same two-stage matching over three groups. When all three resolve through Lookup, their
 * representatives are matched; otherwise the groups themselves are. The pairs from collectMatches
 * then get type-specific matchers while the output table is strict. Modules get no matcher here,
 * and the group pass through SystemMatcher happens only in the unresolved case.
 */
package jaltalio;

import com.garravik.product.simmerge.MergeContext;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ThreeWayPartialMatcher extends AbstractMatcher {

	private final Group target;
	private final Group base;
	private final Group contributor;

	public ThreeWayPartialMatcher(MergeContext settings, Group base, Group target, Group contributor, MatchTable left, MatchTable right, MatchTable output) {
		super(settings, left, right, output);
		this.target = target;
		this.base = base;
		this.contributor = contributor;
	}

	/**
	 * A single unresolved group makes the whole match two-way. The loop in match calls this again
	 * for each pair, so its answer must stay the same throughout.
	 */
	public boolean isThreeWay() {
		return Lookup.isResolved(target) && Lookup.isResolved(base) && Lookup.isResolved(contributor);
	}

	@Override
	public void match() {
		ModelElement baseObj, targetObj, contributorObj;
		if (isThreeWay()) {
			targetObj = target.representative();
			baseObj = base.representative();
			contributorObj = contributor.representative();
		}
		else {
			targetObj = target;
			baseObj = base;
			contributorObj = contributor;
		}

		Set matchList = new HashSet();
		// The target sits in the middle position, so its children steer the recursion. The binds
		// made here happen before strict mode is set.
		collectMatches(baseObj, targetObj, contributorObj, matchList);
		outputTable.setAllowConflicts(false);
		for (Iterator i = matchList.iterator(); i.hasNext();) {
			Match association = (Match) i.next();
			ModelElement left = association.getLeft();
			ModelElement right = association.getRight();
			// In two-way mode, a pair touching the base or contributor group is matched as groups.
			// Both sides are cast to TargetNode.
			if (!isThreeWay() && (left == base || right == contributor)) {
				TargetNode lgroup = (TargetNode) left;
				TargetNode rgroup = (TargetNode) right;
				new SystemMatcher(settings, lgroup, rgroup, outputTable).matchAll(ProgressMonitor.NONE);
			}
			if (left instanceof ModelNode && right instanceof ModelNode) {
				ModelNode l = (ModelNode) left;
				ModelNode r = (ModelNode) right;
				if (l.isNamed() && r.isNamed())
					new BlockPairMatcher(settings, (ModelNode) left, (ModelNode) right, outputTable).matchAll(ProgressMonitor.NONE);
			}
			if (left instanceof State && right instanceof State) {
				ChartContainer lnode = (ChartContainer) left;
				ChartContainer rnode = (ChartContainer) right;
				if (lnode.hasContent() && rnode.hasContent())
					new StructureMatcher(settings, lnode, rnode, outputTable).computeMatches(ProgressMonitor.NONE);
			}
			if (left instanceof CommentHolder && right instanceof CommentHolder) {
				CommentHolder lcomm = (CommentHolder) left;
				CommentHolder rcomm = (CommentHolder) right;
				if (lcomm.hasComments() && rcomm.hasComments())
					matchSubtrees(lcomm.comments(), rcomm.comments(), outputTable, ProgressMonitor.NONE);
			}
		}
		// Restored only when the loop finishes normally.
		outputTable.setAllowConflicts(true);
	}

}
