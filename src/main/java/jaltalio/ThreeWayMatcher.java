/*
 * Matches a base and a contributor model by way of a target. collectMatches pairs the three roots,
 * and their subtrees when all three have one, into base-contributor matches bound in the output
 * table. match then walks those pairs with the output table strict, so Match.bind refuses to
 * rebind an element. It starts a specialized matcher for each kind of pair it finds: groups, named
 * nodes, states with content, matchable modules, and elements that both hold comments.
 */
package jaltalio;

import com.garravik.product.simmerge.MergeContext;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ThreeWayMatcher extends AbstractMatcher {

	private final ElementSource target;
	private final ElementSource base;
	private final ElementSource contributor;

	public ThreeWayMatcher(MergeContext settings, ElementSource base, ElementSource target, ElementSource contributor, MatchTable left, MatchTable right, MatchTable outputTable) {
		super(settings, left, right, outputTable);
		this.base = base;
		this.target = target;
		this.contributor = contributor;
	}

	@Override
	public void match() {

		Set matchList = new HashSet();
		matchObjects(this.base, this.target, this.contributor, matchList);
		// Strict mode is switched on only after matchObjects, so the binds made there overwrite
		// existing entries with a warning instead of failing.
		outputTable
		.setAllowConflicts(false);
		for (Iterator i = matchList.iterator(); i.hasNext();) {
			Match association = (Match) i.next();
			ModelElement left = association.getLeft();
			ModelElement right = association.getRight();
			// The checks are separate ifs, so one pair can run several matchers. Only the left
			// element is tested here, but both are cast to TargetNode, so a right element of
			// another type throws ClassCastException.
			if (GroupSupport.isGroup(left)) {
					TargetNode base = (TargetNode) left;
					TargetNode contrib = (TargetNode) right;
					new SystemMatcher(settings, base, contrib, outputTable).matchAll(ProgressMonitor.NONE);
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
			if (left instanceof Module && right instanceof Module) {
				Module lmod = (Module) left;
				Module rmod = (Module) right;
				if (lmod.isMatchable() && rmod.isMatchable()) {
					BlockMatcher mc = new BlockMatcher(settings, lmod, rmod, outputTable);
					// The two modules are already paired in matchList, so BlockMatcher skips the
					// root pair and matches only their headers, bodies and nested parts.
					mc.setIncludeRoot(false);
					mc.matchAll(ProgressMonitor.NONE);
				}
			}
			if (left instanceof CommentHolder && right instanceof CommentHolder) {
				CommentHolder lcomm = (CommentHolder) left;
				CommentHolder rcomm = (CommentHolder) right;
				// The returned MatchSet is not used here.
				if (lcomm.hasComments() && rcomm.hasComments())
					matchSubtrees(lcomm.comments(), rcomm.comments(), outputTable, ProgressMonitor.NONE);
			}
		}
		// Conflicts are allowed again only when the loop ends normally; an exception from a
		// matcher leaves the table strict.
		outputTable.setAllowConflicts(true);
	}

	private void matchObjects(ElementSource b, ElementSource t, ElementSource c, Set matchList) {
		collectMatches(b.root(), t.root(), c.root(), matchList);
		Subtree b_st = b.subtree();
		Subtree t_st = t.subtree();
		Subtree c_st = c.subtree();
		// When all three sides have a subtree, the subtrees are matched like the roots. When only
		// the target lacks one, the base and contributor subtrees and their roots are paired
		// directly with score 1.0. Any other combination adds nothing.
		if (b_st != null && t_st != null && c_st != null) {
			collectMatches(b.subtree(), t.subtree(), c.subtree(), matchList);
		} else if (b_st != null && t_st == null && c_st != null) {
			// the target has no subtree: match base and contributor directly
			Match a = new Match(b_st.root, c_st.root);
			a.bind(outputTable);
			matchList.add(a);
			a = new Match(b_st, c_st);
			a.bind(outputTable);
			matchList.add(a);
		}
	}

}
