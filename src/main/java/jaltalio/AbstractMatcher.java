package jaltalio;

import com.garravik.product.simmerge.MergeContext;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Shares settings and three tables among matchers: left and right are read for lookups, output
 * receives new bindings.
 */
public abstract class AbstractMatcher {
	protected final MergeContext settings;
	
	protected MatchTable leftTable;
	protected MatchTable rightTable;
	protected MatchTable outputTable;

	public AbstractMatcher(MergeContext settings, MatchTable left, MatchTable right, MatchTable output) {
		this.settings = settings;
		leftTable = left;
		rightTable = right;
		outputTable = output;
	}

	abstract public void match();

	/**
	 * Pairs elements only on an exact key score of 1.0. It then recurses into pairs where both
	 * sides are containers. The result holds top-level and all nested matches.
	 */
	protected MatchSet matchSubtrees(Collection left, Collection right, MatchTable out, ProgressMonitor p) {
		PairMatcher subs = new PairMatcher(left, right, out);
		subs.matchByScore(new KeyComparator(), 1.0f, p);

		Set childs = subs.leftNames();

		Set nested = new HashSet();
		for (Iterator i = childs.iterator(); i.hasNext();) {
			Match m = (Match) i.next();
			ElementMap a = (ElementMap) m.getLeft();
			ElementMap b = (ElementMap) m.getRight();

			if (a.isContainer() && b.isContainer()) {
				MatchSet childSubs = matchSubtrees(a.children(), b.children(), out, p);
				nested.addAll(childSubs.getMatches());
			}
		}

		// Nested matches are gathered apart and merged after the loop, so childs is not changed
		// while it is being iterated.
		childs.addAll(nested);

		return new MatchSet(childs);
	}

	/**
	 * Matches left with right, binds the match to the output table and adds it to list.
	 * Then recurses into every child of mid that is matched in both the left and the right table.
	 * 
	 * @param left
	 *            base element
	 * @param mid
	 *            target element whose children are followed
	 * @param right
	 *            contributor element
	 * @param list
	 *            receives the collected matches
	 */
	protected void collectMatches(ModelElement left, ModelElement mid, ModelElement right, Set list) {
		Match match = new Match(left, right);
		// Without similarity, block pairs get a computed score: text comparison when neither has
		// nested elements, element comparison otherwise. With similarity on, the match keeps 1.0.
		if (!settings.isUsingSimilarity()) {
			if (left instanceof BlockElement && right instanceof BlockElement) {
				BlockElement lchain = (BlockElement) left;
				BlockElement rchain = (BlockElement) right;
				float score = 0;
				if (MatcherSupport.nestedOf(lchain).isEmpty() && MatcherSupport.nestedOf(rchain).isEmpty()) {
					TextComparator comparator = new TextComparator();
					score = comparator.compare(left, right);
				}
				else {
					final ElementMatcher children = new ElementMatcher(outputTable);
					score = children.compare(left, right);
				}
				match = new Match(left, right, score);
			}
		}
		// The parent is bound and listed before its children are visited.
		match.bind(outputTable);
		list.add(match);

		for (Iterator i = mid.children().iterator(); i.hasNext();) {
			ModelElement node = (ModelElement) i.next();
			// A child of mid is looked up as a left key in both tables. Only children matched in
			// both tables are followed; others are skipped with their whole subtrees.
			Match leftMatch = leftTable.getMatch(node, Side.LEFT);
			Match rightMatch = rightTable.getMatch(node, Side.LEFT);

			if (leftMatch != null && rightMatch != null) {
				collectMatches(leftMatch.getRight(), rightMatch.getLeft(), rightMatch.getRight(), list);
			}
		}
	}

}
