/*
 * Picks a set of node matches without conflicts between two node sets. buildBranches seeds a
 * branch for every node pair scoring at least 0.8 and expands it. Branches holding more than one
 * match are combined either by frequency voting or by an exhaustive search over compatible
 * subsets. Single-match branches then fill gaps that cause no conflict, and every chosen match is
 * bound in the filter.
 */
package jaltalio;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for selecting the most likely correct matchSets from a set of possible matchSets.
 */
public final class MatchSelector {
	private final static Logger log = LoggerFactory.getLogger(MatchSelector.class);

    public static ScoredMatchCollection select(Set a, Set b, ElementComparator scorer, MatchTable filter, ProgressMonitor monitor) {
        ArrayList branches = buildBranches(a, b, scorer, filter, monitor);
		ArrayList choices = new ArrayList();
		ArrayList otherChoices = new ArrayList();
		for (Iterator i = branches.iterator(); i.hasNext();) {
			MatchBranch branch = (MatchBranch) i.next();
			// Branches of at most one match are set aside for addNonDuplicates.
			if (branch.size() > 1) {
				otherChoices.add(branch);
				continue;
			}
			choices.add(branch);
		}

		ScoredMatchCollection matches = new ScoredMatchCollection();
        // The search visits up to 2^n − 1 combinations, which for n = 20 is 1,048,575, so larger
        // counts switch to greedy frequency voting.
        if (otherChoices.size() > 0) {
            if (otherChoices.size() > 20)
                matches = selectByFrequency(otherChoices, monitor);
            else
                matches = searchBestCover(otherChoices, monitor);
		}

		addNonDuplicates(matches, choices);
		
        // Iterating a HashSet copy binds each distinct match once, even when equal matches occur
        // twice in the result.
        Iterator i = (new HashSet(matches.getMatches())).iterator();
		while (i.hasNext()) {
			Match match = (Match) i.next();
			match.bindOrFail(filter);
			monitor.advance(2);
		}
		return matches;
	}

	/**
	 * Merges the single-match branches and drops duplicates and matches whose left node
	 * NodeChecks.isIgnored reports. It then adds each remaining match that does not conflict with
	 * what is already chosen, so earlier matches in iteration order win.
	 */
	private static void addNonDuplicates(ScoredMatchCollection matches, ArrayList choices) {
		ScoredMatchCollection testMatches = new ScoredMatchCollection();
		for (Iterator i = choices.iterator(); i.hasNext();) {
			MatchBranch branch = (MatchBranch) i.next();
			testMatches.absorb(branch);
		}
		testMatches.removeDuplicates();
		for (Iterator i = testMatches.iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			if (match.getLeft() instanceof ModelNode) {
				ModelNode aNode = (ModelNode) match.getLeft();
				if (isExcluded(aNode))
					i.remove();
			}
		}
		
		for (Iterator i = testMatches.iterator(); i.hasNext();) {
			ChainedMatch match = (ChainedMatch) i.next();
			if (!matches.conflictsWithAny(match))
				matches.add(match);
		}
	}

	private static boolean isExcluded(ModelNode node) {
		return NodeChecks.isIgnored(node);
	}

	/**
	 * Each candidate is a bit mask over choiceCount bits, read left to right as positions in
	 * choiceOrder. Counting starts at one, which skips the empty combination, and runs up to the
	 * all-ones mask. The result is the largest total of matches, with ties broken by higher
	 * average score; on an exact tie the first one found stays.
	 */
	private static ScoredMatchCollection searchBestCover(ArrayList choices, ProgressMonitor monitor)
    {
		int choiceCount = choices.size();
		boolean conflictMatrix[][] = conflictMatrix(choices, monitor);
		int choiceOrder[] = orderByDegree(conflictMatrix);
		Set conflicts = conflictSet(choiceOrder, conflictMatrix);
		String maxBinString = "";
		for (int i = 0; i < choiceCount; i++)
			maxBinString = maxBinString + "1";

		// The value is n ones in binary, so n = 3 gives max 7.
		BigInteger max = new BigInteger(maxBinString, 2);
		
        BigInteger combo = BigInteger.ONE;
        ScoredMatchCollection best = new ScoredMatchCollection();
        
        while (combo.compareTo(max) <= 0)
        {
        	monitor.step();
            BigInteger bestConflict = null;

            for (Iterator i = conflicts.iterator(); i.hasNext();)
            {
                BigInteger conflict = (BigInteger) i.next();
                if (combo.and(conflict).compareTo(conflict) == 0)
                {
                    bestConflict = conflict;
                    break;
                }
            }

            if (bestConflict != null)
            {
                // If there is an unresolved conflict, add a shortcut to the
                // next candidate solution (based on least-significant bit).
                combo = combo.add(BigInteger.ZERO.setBit(bestConflict.getLowestSetBit()));
            }
            else
            {
                // If there are no unresolved conflicts, then we have found
                // a candidate solution.
                ScoredMatchCollection candidate = buildCombination(combo, choiceOrder, choices);
                if (candidate.size() > best.size())
                    best = candidate;
                else if (candidate.size() == best.size() && candidate.averageScore() > best.averageScore())
                    best = candidate;
                    
                combo = combo.add(BigInteger.ONE);
            }
        }

		return best;
	}

	/**
	 * The binary string is left-padded to choiceCount digits so that character i maps to
	 * choiceOrder[i]. For example, with four choices, combo 5 gives "101", padded to "0101", which
	 * takes choiceOrder[1] and choiceOrder[3].
	 */
	private static ScoredMatchCollection buildCombination(BigInteger combo, int choiceOrder[], ArrayList choices) {
		ScoredMatchCollection candidate = new ScoredMatchCollection();
		int choiceCount = choiceOrder.length;
		String comboBinString = combo.toString(2);
		String padding = "";
		for (int i = 0; i < choiceCount - comboBinString.length(); i++)
			padding = padding + "0";

		comboBinString = padding + comboBinString;
		for (int i = 0; i < comboBinString.length(); i++) {
			char comboBit = comboBinString.charAt(i);
			if (comboBit == '1') {
				ScoredMatchCollection comboChoice = (ScoredMatchCollection) choices.get(choiceOrder[i]);
				candidate.absorb(comboChoice);
			}
		}

		return candidate;
	}

	/**
	 * A conflict between ordered positions i and j sets bits n−i−1 and n−j−1, matching the string
	 * index used by buildCombination. For example, with n = 3, positions 0 and 2 give 0b101. The
	 * matrix is symmetric, so (i, j) and (j, i) yield the same BigInteger and it is stored once.
	 */
	private static Set conflictSet(int choiceOrder[], boolean conflictMatrix[][]) {
		Set conflicts = new HashSet();
		int choiceCount = choiceOrder.length;
		for (int i = 0; i < choiceCount; i++) {
			for (int j = 0; j < choiceCount; j++) {
				if (conflictMatrix[choiceOrder[i]][choiceOrder[j]])
					conflicts.add(BigInteger.ZERO.setBit(choiceCount - i - 1).setBit(choiceCount - j - 1));
			}

		}

		return conflicts;
	}

	/**
	 * Choices are listed by descending conflict count, which puts the most conflicted ones on the
	 * most significant bits. An ascending stable sort read backwards puts ties in reverse index
	 * order. For example, degrees [1, 3, 1] sort to indices 0, 2, 1, and the order returned is [1,
	 * 2, 0].
	 */
	private static int[] orderByDegree(boolean conflictMatrix[][]) {
		int pathCount = conflictMatrix.length;
		int degrees[] = new int[pathCount];
		for (int i = 0; i < pathCount; i++) {
			int nConflicts = 0;
			for (int j = 0; j < pathCount; j++) {
				if (conflictMatrix[i][j])
					nConflicts++;
			}

			degrees[i] = nConflicts;
		}

		IndexedCount stuff[] = new IndexedCount[pathCount];
		for (int i = 0; i < pathCount; i++)
			stuff[i] = new IndexedCount(i, degrees[i]);

		Arrays.sort(stuff, new IndexComparator());
		int choiceOrder[] = new int[pathCount];
		for (int i = 0; i < pathCount; i++)
			choiceOrder[i] = stuff[pathCount - i - 1].getIndex();

		return choiceOrder;
	}

	/**
	 * Only the lower triangle is computed and then mirrored, and the diagonal stays false. The
	 * monitor steps once per row.
	 */
	private static boolean[][] conflictMatrix(ArrayList choices, ProgressMonitor monitor) {
		int size = choices.size();
		boolean conflicts[][] = new boolean[size][size];
		for (int i = 0; i < size; i++) {
        	monitor.step();
			for (int j = 0; j < size; j++) {
				if (i == j)
					conflicts[i][j] = false;
				else if (i > j) {
					boolean conflict = !((MatchBranch) choices.get(i)).isCompatibleWith((MatchBranch) choices.get(j));
					conflicts[i][j] = conflict;
					conflicts[j][i] = conflict;
				}
			}
		}

		return conflicts;
	}

	/**
	 * Counts how many branches contain each match, keyed by map equality. Walking the ascending
	 * sort from the end visits the highest counts first, with ties going to the higher score, and
	 * each match is kept unless it conflicts with one already kept.
	 */
	private static ScoredMatchCollection selectByFrequency(ArrayList choices, ProgressMonitor monitor) {
		ScoredMatchCollection results = new ScoredMatchCollection();
		Map matchCounts = new HashMap();
		for (Iterator i = choices.iterator(); i.hasNext();) {
			MatchBranch branch = (MatchBranch) i.next();
        	monitor.step();
			for (Iterator j = branch.iterator(); j.hasNext();) {
				ChainedMatch match = (ChainedMatch) j.next();
				CountedMatch counted = (CountedMatch) matchCounts.get(match);
				if (counted == null)
					matchCounts.put(match, new CountedMatch(match, 1));
				else
					counted.setCount(counted.getCount().intValue() + 1);
			}

		}

		CountedMatch counted[] = new CountedMatch[matchCounts.values().size()];
		counted = (CountedMatch[]) matchCounts.values().toArray(counted);
		Arrays.sort(counted, new CountedMatchComparator());
		for (int i = counted.length - 1; i >= 0; i--)
		{
        	monitor.step();
			ChainedMatch match = counted[i].getMatch();
			if (!results.conflictsWithAny(match))
				results.add(match);
		}

		return results;
	}

	/**
	 * Every a×b node pair is scored, and each branch gets the branches list itself as its results
	 * list. Both sets must hold only ModelNode values, or the cast throws.
	 */
	private static ArrayList buildBranches(Set a, Set b, ElementComparator scorer, MatchTable filter, ProgressMonitor monitor) {
		ArrayList branches = new ArrayList();
		for (Iterator i = a.iterator(); i.hasNext();) {
			ModelNode aNode = (ModelNode) i.next();
        	monitor.step();
			for (Iterator j = b.iterator(); j.hasNext();) {
				ModelNode bNode = (ModelNode) j.next();
				float score = scorer.compare(aNode, bNode);
				if (score >= 0.8F) {
					ChainedMatch root = new ChainedMatch(aNode, bNode, score);
					branches.add(new MatchBranch(root, branches));
				}
			}

		}

		// An index loop that rereads size on each pass reaches forks appended during expand; an
		// ArrayList iterator would throw on such appends.
		for (int i = 0; i < branches.size(); i++) {
        	monitor.step();
			MatchBranch branch = (MatchBranch) branches.get(i);
			branch.expand(scorer, filter);
		}
		return branches;
	}
}
