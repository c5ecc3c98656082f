package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that score how alike two model elements or groups of elements are, using port
 * indices, names and matches already recorded.
 */
public final class MatchScores {
    private static final Logger log = LoggerFactory.getLogger(MatchScores.class);

    // =========================================================================
    //  Port Index Comparisons
    // =========================================================================

    public static boolean sameInIndex(ModelNode node1, ModelNode node2) {
        return equalIndex(inIndex(node1), inIndex(node2));
    }

    public static boolean sameOutIndex(ModelNode node1, ModelNode node2) {
        return equalIndex(outIndex(node1), outIndex(node2));
    }

    /**
     * Two absent indices count as equal and one absent index counts as different, so equals is
     * only reached with two non-null values.
     */
    private static boolean equalIndex(Integer index1, Integer index2) {
        if (index1 == null && index2 == null) return true;
        if (index1 == null || index2 == null) return false;
        return index1.equals(index2);
    }

    private static Integer inIndex(ModelNode node) {
        return node.getPortIndex(PortDirection.IN);
    }

    private static Integer outIndex(ModelNode node) {
        return node.getPortIndex(PortDirection.OUT);
    }

    // =========================================================================
    //  Match Relationship Checks
    // =========================================================================

    // Finds all elements that could be matched with this one.
    public static Set findMatches(ModelElement element, Scope scope) {
        // The direct matches are passed into the chained lookup, so chaining starts from them.
        return Connector.chainedMatches(Connector.directMatches(element, scope), scope);
    }

    // Finds the possible matches of the element; when the element is a node
    // that excludes endpoints, endpoint nodes are removed from the result.
    public static Set findMatchesFiltered(ModelElement element, Scope scope) {
        Set matchSet = findMatches(element, scope);

        if ((element instanceof ModelNode) && NodeChecks.excludesEndpoints(element)) {
            Iterator iterator = matchSet.iterator();
            while (iterator.hasNext()) {
                ModelElement matchElem = (ModelElement) iterator.next();
                if ((matchElem instanceof ModelNode) && NodeChecks.isEndpoint((ModelNode) matchElem)) {
                    // Removing through the iterator is what lets the set shrink during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }

        return matchSet;
    }

    // =========================================================================
    //  Name-based scoring
    // =========================================================================

    /** Build a set of the non-null names of the elements in a collection. */
    public static Set nameSet(Collection elements) {
        Set names = new HashSet();
        for (Object obj : elements) {
            ModelElement elem = (ModelElement) obj;

            String name;
            // An element that cannot give a name is skipped like one with a null name. Duplicate
            // names collapse, so the set can be smaller than the collection.
            try {
                name = elem.getName();
            } catch (UnsupportedOperationException ooe) {
                continue;
            }
            if (name == null) {
                continue;
            }

            names.add(name);
        }
        return names;
    }

    // Function to pair up the best matching names between two groups of
    // names, then return the fraction of names that found a partner.
    public static float nameSimilarity(Collection contribElems,
                                       Collection variantElems) {
        // Extract name sets.
        Set contribNames = nameSet(contribElems);
        Set variantNames = nameSet(variantElems);

        // Same if both empty.
        if (contribNames.isEmpty() && variantNames.isEmpty()) {
            // Two groups without names score a perfect 1. If only one side is empty, nothing can
            // match and the score is 0.
            return 1;
        }

        // Compute largest name set size.
        int maxSize = Integer.max(contribNames.size(), variantNames.size());

        // Variant names not matched yet.
        ArrayList remainingVNames = new ArrayList(variantNames);

        // Match names and count the matches.
        int matchedNames = 0;
        // Matching is greedy in the set's iteration order. Each contributor name takes its best
        // remaining partner, so an early name can claim a partner a later name would have scored
        // higher with.
        Iterator contribIt = contribNames.iterator();
        while(contribIt.hasNext()) {
            String contribName = (String) contribIt.next();

            // A similarity must exceed this value to count as a match.
            float bestSim = 0.85F;
            int bestIdx = -1;
            for (int vIdx = 0; vIdx < remainingVNames.size(); vIdx += 1) {
                String variantName = (String) remainingVNames.get(vIdx);
                // An exact match wins at once and ends the scan for this name.
                if (contribName.equals(variantName)) {
                    bestIdx = vIdx;
                    break;
                }
                // If not identical, prefer case-insensitive match.
                if (contribName.equalsIgnoreCase(variantName)) {
                    // A case-insensitive match counts as 0.99. A later case-insensitive match in
                    // the list replaces an earlier one, and once bestSim reaches 0.99 fuzzy
                    // scoring is skipped.
                    bestSim = 0.99F;
                    bestIdx = vIdx;
                } else if (bestSim < 0.99F) {
                    // Otherwise use string similarity, unless a
                    // case-insensitive match was already found.
                    float simVal = stringSimilarity(contribName.toLowerCase(), variantName.toLowerCase());
                    if (simVal > bestSim) {
                        bestSim = simVal;
                        bestIdx = vIdx;
                    }
                }
            }

            // If we matched up with another name, remove that variant name
            // from the list, so that it is not used twice.
            if (bestIdx != -1) {
                // Each matched name counts once. The score is matches over the larger set, so 3
                // matches between 4 and 5 names gives 3/5 = 0.6.
                matchedNames += 1;
                // This only changes the local set built by nameSet, so callers' collections are
                // untouched.
                contribIt.remove();
                // This removes by position, because bestIdx is an int.
                remainingVNames.remove(bestIdx);
            }
        }

        // Return a match fraction; that is, total number of matches found,
        // over the maximum number of possible matches.
        return matchedNames / (float) maxSize;
    }

    // Function that returns similarity between two names
    public static float stringSimilarity(String str1, String str2) {
        return StringSimilarity.similarity(str1, str2);
    }

    // =========================================================================
    //  Combine name and structure similarities
    // =========================================================================

    // Function that combines two similarity things. The trick is, if either
    // is high, the result is basically the high one.
    public static float combineScores(float sim1, float sim2) {
        // Cases where one is 1, in which we weight the other less.
        if (sim1 == 1) {
            // The weights are asymmetric. With sim1 = 1 and sim2 = 0.4 the result is 0.95 + 0.02 =
            // 0.97, while sim2 = 1 and sim1 = 0.4 gives 0.9 + 0.04 = 0.94.
            return sim1 * 0.95F + sim2 * 0.05F;
        } else if (sim2 == 1) {
            return sim2 * 0.9F + sim1 * 0.1F;
        }
        // Cases where one is high, we weight the high.
        if (sim1 >= 0.9F) {
            return sim1 * 0.9F + sim2 * 0.1F;
        } else if (sim2 >= 0.9F) {
            return sim2 * 0.9F + sim1 * 0.1F;
        }
        // Otherwise blend, raising the second score to a power so it counts less.
        float scoreSim = (sim1 + (1 - sim1) * (float) Math.pow(sim2, 3 + (1 - sim1)));

        // Scale down the blended score.
        scoreSim = 0.8F * scoreSim;

        // For example, sim1 = 0.5 and sim2 = 0.8 gives 0.8^3.5 ≈ 0.458, then 0.5 + 0.5 * 0.458 ≈
        // 0.729, then * 0.8 ≈ 0.583. For scores in 0..1 this branch stays below 0.8, under the
        // 0.81 minimum of the high branches.
        return scoreSim;
    }

    /**
     * Same special case for a score of 1 as combineScores, then a plain blend scaled by 0.85. For
     * example, 0.5 and 0.8 give (0.5 + 0.5 * 0.8) * 0.85 = 0.765.
     */
    public static float combineScoresSimple(float sim1, float sim2) {
        // Cases where one is 1, in which we weight the other less.
        if (sim1 == 1) {
            return sim1 * 0.95F + sim2 * 0.05F;
        } else if (sim2 == 1) {
            return sim2 * 0.9F + sim1 * 0.1F;
        }
        // Blend together
        float scoreSim = (sim1 + (1 - sim1) * sim2);

        // Scale down the blended score.
        scoreSim = 0.85F * scoreSim;

        return scoreSim;
    }

    // =========================================================================
    //  Check for name match
    // =========================================================================

    /** Set intersection. */
    public static Set intersect(Set set1, Set set2) {
        // Works on a copy, so neither argument is modified.
        Set intersection = new HashSet<>(set1);
        intersection.retainAll(set2);
        return intersection;
    }

    /**
     * Checks whether two sets of elements overlap enough. The required count is
     * capped at the size of the smaller set. The sets overlap enough if they
     * share that many names, or if that many left/right pairs have the same
     * match in the context.
     *
     * @param leftChildren  elements on the left side
     * @param rightChildren elements on the right side
     * @param minRequired   minimum number of shared names or matched pairs
     * @param requireStrong if false, both-empty sets pass;
     *                      if true, both-empty sets fail
     * @param context       match table used to look up existing matches
     */
    public static boolean hasEnoughOverlap(Set leftChildren, Set rightChildren,
                                           int minRequired, boolean requireStrong, MatchTable context) {
        int leftSize  = leftChildren.size();
        int rightSize = rightChildren.size();
        // Two empty sets pass unless requireStrong is set. A single empty side always fails.
        if (!requireStrong && leftSize == 0 && rightSize == 0) return true;
        if (leftSize == 0 || rightSize == 0) return false;

        // The requirement is capped by the smaller set. For example, minRequired 3 with sizes 2
        // and 5 needs only 2. A minRequired of 0 or less passes at the name check below.
        int effectiveThreshold = Math.min(minRequired, Math.min(leftSize, rightSize));

        // Primary: raw name intersection
        int nameIntersect = intersect(nameSet(leftChildren), nameSet(rightChildren)).size();
        if (nameIntersect >= effectiveThreshold) return true;

        // Secondary: count mutually-matched child pairs
        int mutualMatchCount = 0;
        // A left/right pair counts only when both children map to the very same Match object.
        // Every pair is tried, so the cost is left size times right size.
        for (ModelElement lc : (Set<ModelElement>) leftChildren) {
            Match lcMatch = context.getMatch(lc, Side.LEFT);
            if (lcMatch == null) continue;
            for (ModelElement rc : (Set<ModelElement>) rightChildren) {
                Match rcMatch = context.getMatch(rc, Side.RIGHT);
                if (rcMatch != null && lcMatch == rcMatch) {
                    if (++mutualMatchCount >= effectiveThreshold) return true;
                }
            }
        }

        return false;
    }



}
