/*
 * Two-step matching: collectCandidates scores and stores candidate pairs, then selectGreedy
 * consumes them, as GreedyMatcher requires.
 */
package jaltalio;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

interface MatchStrategy {

    void collectCandidates(Collection col1, Collection col2,
        ElementComparator compare, float threshold,
        Predicate filter, ProgressMonitor monitor);

    void selectGreedy(Predicate finalCheck, Consumer consumePair,
        ProgressMonitor monitor);

}
