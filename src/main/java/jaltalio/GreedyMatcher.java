package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The two steps share state: collectCandidates stores the scored pairs and selectGreedy consumes
 * them, so the calls must be made in that order on one instance.
 */
class GreedyMatcher implements MatchStrategy {
    private ArrayList candidates = null;

    @Override
    public void collectCandidates(Collection col1, Collection col2,
            ElementComparator compare, float threshold,
            Predicate filter, ProgressMonitor monitor) {
        // With an empty side the candidate list is left as it was.
        if (col1.isEmpty() || col2.isEmpty()) return;

        // Score every pair and keep those at or above the threshold that the
        // filter, if any, accepts.
        ArrayList scoredPairs = new ArrayList();
        Iterator it1 = col1.iterator();
        while (it1.hasNext()) {
            // Report progress.
            monitor.tick();

            ModelElement elem1 = (ModelElement) it1.next();
            Iterator it2 = col2.iterator();
            while (it2.hasNext()) {
                ModelElement elem2 = (ModelElement) it2.next();
                float score = compare.compare(elem1, elem2);
                if (score >= threshold
                        && (filter == null || filter.test(new ChainedMatch(elem1, elem2, score)))) {
                    // The filter is tested on a ChainedMatch, but a plain Match is what gets
                    // stored.
                    scoredPairs.add(new Match(elem1, elem2, score));
                }
            }
        }

        candidates = scoredPairs;
    }

    @Override
    public void selectGreedy(Predicate finalCheck,
            Consumer consumePair, ProgressMonitor monitor) {
        if (candidates == null) return;
        // List.sort is stable, so with the negated comparison ties keep their col1-then-col2
        // collection order.
        ArrayList scoredPairs = candidates;
        // The candidates are cleared, so a second call selects nothing.
        candidates = null;

        // Rank descending by score. Equal scores keep insertion order.
        scoredPairs.sort((Comparator<Match>) (m1, m2) -> -Float.compare(m1.getScore(), m2.getScore()));

        // Visit in this order, keeping a pair only if neither endpoint has
        // already been claimed.
        IdentityHashMap takenLeft = new IdentityHashMap();
        // Identity maps: elements that are equal but distinct objects are claimed separately.
        IdentityHashMap takenRight = new IdentityHashMap();
        Iterator it = scoredPairs.iterator();
        while (it.hasNext()) {
            Match scored = (Match) it.next();
            ModelElement left = scored.getLeft();
            ModelElement right = scored.getRight();

            // One-to-one: skip if either side already has a partner.
            if (takenLeft.containsKey(left) || takenRight.containsKey(right)) {
                continue;
            }

            ChainedMatch pair = new ChainedMatch(left, right, scored.getScore());
            // A pair rejected here claims neither endpoint, so each endpoint can still pair at a
            // lower score.
            if (finalCheck != null && !finalCheck.test(pair)) {
                continue;
            }
            consumePair.accept(pair);
            monitor.advance(2);
            takenLeft.put(left, left);
            takenRight.put(right, right);
        }
    }

}
