/*
 * Grows one candidate mapping outward from a root match. expand drains a queue of leaves. It adds
 * each leaf to the branch and scores pairs drawn from the elements found for its two sides.
 * Proposals free of conflicts are queued as new leaves. Each conflicting proposal forks a copy of
 * the branch holding that proposal in place of the matches it conflicts with, and the copy is
 * appended to the shared results list. The partners multimap records every pair already
 * considered, so no pair is scored twice within a branch.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.garravik.module.util.MultiMap;

public class MatchBranch extends ScoredMatchCollection {

	private final ChainedMatch root;
	private final MultiMap partners;
	private final ArrayList results;
	protected final List leaves;

	/**
	 * The root seeds both the leaf queue and partners; the branch itself holds no match until
	 * expand takes the root off the queue.
	 */
	public MatchBranch(ChainedMatch root, ArrayList results) {
		this.root = root;
		this.results = results;

		partners = new MultiMap();

		leaves = new LinkedList();
		leaves.add(root);
		partners.put(root.getLeft(), root.getRight());
	}

	/**
	 * leaves and partners are kept as given, so callers must pass fresh objects, as branchWith
	 * does.
	 */
	public MatchBranch(ChainedMatch root, Set matches, List leaves, MultiMap partners, ArrayList results) {
		super(matches);
		this.root = root;
		this.results = results;
		
		this.leaves = leaves;
		this.partners = partners;
	}

	/**
	 * Lookup is keyed by the left element, so isPaired(a, b) and isPaired(b, a) can differ.
	 */
	public boolean isPaired(ModelElement a, ModelElement b) {
		Set partnersOfA = partners.get(a);
		if (partnersOfA == null)
			return false;

		return partnersOfA.contains(b);
	}

	/**
	 * A pair is skipped if either side is already matched in the filter or was already considered.
	 * Otherwise it is recorded in partners before scoring, so a pair scoring below 0.8 is still
	 * never rescored.
	 */
	public void expand(ElementComparator comparer, MatchTable filter) {
		while (!leaves.isEmpty()) {
			ChainedMatch leaf = (ChainedMatch) leaves.remove(0);
			add(leaf);

			ScoredMatchCollection options = new ScoredMatchCollection();
			Set as = MatchScores.findMatchesFiltered(leaf.getLeft(), Scope.IN);
			Set bs = MatchScores.findMatchesFiltered(leaf.getRight(), Scope.IN);
			for (Iterator i = as.iterator(); i.hasNext();) {
				ModelElement a = (ModelElement) i.next();
				for (Iterator j = bs.iterator(); j.hasNext();) {
					ModelElement b = (ModelElement) j.next();
					if (!filter.isMatched(a, Side.LEFT) &&
							!filter.isMatched(b, Side.RIGHT) &&
							!isPaired(a, b)) {
						partners.put(a, b);
						float score = comparer.compare(a, b);
						if (score >= 0.8F) {
							options.add(new ChainedMatch(a, b, score));
						}
					}
				}
			}

			options.resolveConflicts(filter);

			// Split possible expansions into two categories.
			List goodExpansions = new ArrayList();
			List shunts = new ArrayList();
			for (Iterator i = options.iterator(); i.hasNext();) {
				ChainedMatch option = (ChainedMatch) i.next();

				// An option becomes a shunt if it conflicts with a match already in the branch,
				// with a pending leaf, or with another option.
				boolean overlapsLeaf = conflictsWithAny(option)
						|| overlapsLeaf(option)
						|| options.conflictsWithAny(option);

				if (overlapsLeaf)
					shunts.add(option);
				else
					goodExpansions.add(option);
			}

			for (Iterator i = goodExpansions.iterator(); i.hasNext();) {
				ChainedMatch goodExpansion = (ChainedMatch) i.next();
				leaves.add(goodExpansion);
			}

			// Each fork goes into the shared results list; in MatchSelector.buildBranches that
			// list is the one being expanded, so forks are expanded later too.
			for (Iterator i = shunts.iterator(); i.hasNext();) {
				ChainedMatch shunt = (ChainedMatch) i.next();

				MatchBranch branch = branchWith(shunt);
				results.add(branch);
			}
		}
	}

	private boolean overlapsLeaf(ChainedMatch option) {
		for (Iterator i = leaves.iterator(); i.hasNext();) {
			ChainedMatch leaf = (ChainedMatch) i.next();
			if (leaf.conflictsWith(option))
				return true;
		}

		return false;
	}

	/**
	 * The fork keeps the same root, drops every match and leaf that conflicts with option, and
	 * queues option as a leaf. It gets a clone of partners, so later pairs recorded by either
	 * branch stay separate.
	 */
	private MatchBranch branchWith(ChainedMatch option) {
		Set matches = new HashSet();
		for (Iterator i = this.matches.iterator(); i.hasNext();) {
			ChainedMatch check = (ChainedMatch) i.next();
			if (!check.conflictsWith(option))
				matches.add(check);
		}

		List leaves = new LinkedList();
		for (Iterator i = this.leaves.iterator(); i.hasNext();) {
			ChainedMatch check = (ChainedMatch) i.next();
			if (!check.conflictsWith(option))
				leaves.add(check);
		}
		leaves.add(option);

		return new MatchBranch(root, matches, leaves, (MultiMap) partners.clone(), results);
	}

	/**
	 * Returns false at the first match of that which conflicts with this branch's matches.
	 */
	public boolean isCompatibleWith(MatchBranch that) {
		for (Iterator i = that.iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			if (conflictsWithAny(match))
				return false;
		}

		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		sb.append("Nodes{");
		for (Iterator i = matches.iterator(); i.hasNext();) {
			ChainedMatch m = (ChainedMatch) i.next();
			// The root is found by identity and marked with a leading R.
			if (m == root)
				sb.append("R");
			
			sb.append(m.toString());
			sb.append(", ");
		}
		sb.append("} ");
		
		sb.append("Leaves{");
		for (Iterator i = leaves.iterator(); i.hasNext();) {
			ChainedMatch leaf = (ChainedMatch) i.next();
			sb.append(leaf.toString());
			sb.append(", ");
		}
		sb.append("}");
		sb.append("]");
		
		return sb.toString();
	}

}
