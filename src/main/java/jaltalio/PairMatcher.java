package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

// Represents match information for a single match algorithm.

public class PairMatcher {
    // Target collections of elements we are looking to perform a diff on.
    private final Collection left;
    private final Collection right;

        // Matches found so far.
    private final Set matches = new LinkedHashSet();

    // Store a reference to control info.
    private final MatchTable context;

    // Store the collections to match and the match table.
    public PairMatcher(Collection left,
                       Collection right, MatchTable context) {
        // Store collections.
        this.left = left;
        // The collections are stored, not copied. matchExact and matchBySimilarity remove matched
        // elements from the caller's collections.
        this.right = right;

        this.context = context;
    }


    // Match elements exactly using rules.
    public void matchExact(MatchRule rules, ProgressMonitor monitor) {
        // For each element on the left, find the first match in the available
        // right elements.
        Iterator leftIt = this.left.iterator();
        // The left collection must support iterator removal.
        while (leftIt.hasNext()) {
            // Report progress.
            monitor.tick();
            ModelElement leftElem = (ModelElement) leftIt.next();

            // Each left element takes the first right element the rules accept, in the right
            // collection's order, not the best-scoring one.
            Iterator rightIt = right.iterator();
            while (rightIt.hasNext()) {
                ModelElement rightElem = (ModelElement) rightIt.next();

                // Apply the rules provided by the caller to determine if we
                // have a match.
                if (rules.matches(leftElem, rightElem)) {
                    // Matched elements leave both collections.
                    leftIt.remove();
                    rightIt.remove();

                    // Make and store the match.
                    ChainedMatch match = new ChainedMatch(leftElem, rightElem, rules.getScore());
                    matches.add(match);
                    // The match goes into the table as soon as it is found, before the next left
                    // element is tried.
                    match.bind(context);

                    // Report progress.
                    monitor.advance(2);

                    // We've matched the left element, so move to the next one.
                    break;
                }
            }
        }
    }


    // Match elements non-exactly using rules, taking the best scoring pairs
    // first.
    public void matchBySimilarity(MatchRules rules, float scoreThreshold,
                                  ProgressMonitor monitor) {
        // Compute the unmatched elements on both sides.
        ArrayList unmatchedLeft = unmatchedOf(left, Side.LEFT);
        // Only elements not yet in the table become candidates. These are separate lists, so
        // removals made by chosenMatch do not disturb them.
        ArrayList unmatchedRight = unmatchedOf(right, Side.RIGHT);

        // Define the comparator wrapper.
        // Pairs the rules reject score zero.
        ElementComparator compareElements = (el1, el2) -> {
            // Candidates here must be ModelNode instances, or the cast throws.
            ModelNode n1 = (ModelNode) el1;
            ModelNode n2 = (ModelNode) el2;

            // If not accepted, the score is 0, else the similarity.
            float exactness;
            // A rejected pair scores 0, so it drops out under any positive threshold.
            if (!rules.accepts(n1, n2)) {
                exactness = 0;
            } else {
                exactness = rules.similarity(n1, n2);
            }

            return exactness;
        };

        // Define the final acceptance check.
        Predicate finalAccept = (Predicate<ChainedMatch>) vm -> {
            // This runs during selection on pairs whose endpoints are still free. Once the parent
            // check fails, rules must be a SmartRules, or the cast below throws.
            ModelNode n1 = (ModelNode) vm.getLeft();
            ModelNode n2 = (ModelNode) vm.getRight();

            // Check if both parents are the same, and if so always accept.
            if (BaseSimilarity.isSame(n1.getParent(), n2.getParent())) {
                return true;
            }

            // Accept if the rules find that the children match.
            if (((SmartRules) rules).childrenMatch(n1, n2, 1)) {
                return true;
            }

            // Nodes with target nodes on both sides need a high similarity.
            if ((n1.getTargetNode() != null) && (n2.getTargetNode() != null)) {
                // A similarity of exactly 75 is accepted. When only one side has a target node,
                // the element-similarity test below applies instead.
                float threshold = 75.0F;

                float simility = rules.targetSimilarity(n1, n2);

                // Only accept if above the threshold
                if (simility >= threshold) {
                    return true;
                }

                // When both sides have target nodes, element similarity is never consulted.
                return false;
            }

            // Otherwise the element similarity must be at least one half.
            float threshold = rules.elementSimilarity((ModelElement) n1, (ModelElement) n2);
            if (threshold >= 0.5) {
                return true;
            }

            return false;
        };

        // Define a callback that will handle the selected results.
        Consumer chosenMatch = (Consumer<ChainedMatch>) match -> {
            // The match is added.
            matches.add(match);

            // Add the match to the table.
            match.bind(context);

            // Remove both from their original side as well.
            left.remove(match.getLeft());
            // Matched elements leave the original collections, as in matchExact.
            right.remove(match.getRight());
        };

        // Instantiate the matcher implementation and perform the match.
        MatchStrategy matchAgent = new GreedyMatcher();
        // No filter is given, so every pair at or above the threshold is kept as a candidate and
        // finalAccept does the pruning during selection.
        matchAgent.collectCandidates(unmatchedLeft, unmatchedRight,
                                     compareElements, scoreThreshold, null, monitor);
        matchAgent.selectGreedy(finalAccept, chosenMatch, monitor);
    }

    // Match elements using a score matching only.
    public void matchByScore(ElementComparator compareElements, float scoreThreshold,
                              ProgressMonitor monitor) {
        // With an empty side there is nothing to pair, so the table stays untouched.
        if (left.isEmpty() || right.isEmpty()) return;

        // Compute the unmatched elements on both sides.
        ArrayList unmatchedLeft = unmatchedOf(left, Side.LEFT);
        ArrayList unmatchedRight = unmatchedOf(right, Side.RIGHT);

        // Define a callback that will handle the selected results.
        Consumer chosenMatch = (Consumer<ChainedMatch>) match -> {
            // Add the resulting match.
            matches.add(match);
            // Unlike matchBySimilarity, the matched elements stay in left and right and are
            // recorded through bind.
            match.bind(context);
        };

        // Instantiate the matcher implementation and perform the match.
        MatchStrategy matchAgent = new GreedyMatcher();
        matchAgent.collectCandidates(unmatchedLeft, unmatchedRight,
                compareElements, scoreThreshold, null, monitor);
        matchAgent.selectGreedy(null, chosenMatch, monitor);
    }

    // Get the matches found so far.
    public Set getMatches() {
        // Returns the live set in insertion order, not a copy.
        return matches;
    }

    // Matches from the table of the left elements that are already matched.
    public Set leftNames() {
        // Despite the name, this collects the Match objects from the table. Duplicates collapse.
        Set names = new HashSet();
        for (Object obj1 : left) {
            ModelElement elem = (ModelElement) obj1;
            if (context.isMatched(elem, Side.LEFT)) {
                names.add(context.getMatch(elem, Side.LEFT));
            }
        }
        return names;
    }

    // Get an array list of the elements not yet matched on the given side.
    private ArrayList unmatchedOf(Collection all, Side side) {

        ArrayList list = new ArrayList();
        for (Object obj : all) {

            // Skip elements that are already matched.
            if (!context.isMatched((ModelElement) obj, side)) {
                list.add(obj);
            }
        }

        // Done.
        list.trimToSize();
        return list;
    }

}
