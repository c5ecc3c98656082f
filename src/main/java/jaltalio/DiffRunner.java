package jaltalio;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Entry point for running a diff between two sets of model elements.

public final class DiffRunner {
    private static final Logger log = LoggerFactory.getLogger(DiffRunner.class);

    // Run a diff between two sets of model elements: two exact passes with
    // the base rules, one with the post rules, then a similarity pass.
    public static ScoredMatchCollection runDiff(Set leftChart, Set rightChart,
            MatchRules baseRules, PostRules postRules, MatchTable context,
            ProgressMonitor monitor) {
        // The matcher removes matched elements from leftChart and rightChart, so each later pass
        // sees only what earlier passes left.
        PairMatcher matching = new PairMatcher(leftChart, rightChart, context);

        baseRules.beginFirstPass();
        matching.matchExact(baseRules, monitor);
        // The same rules run twice, with the pass switch in between. Elements matched in the first
        // pass are already gone.
        baseRules.beginSecondPass();
        matching.matchExact(baseRules, monitor);

        matching.matchExact(postRules, monitor);

        // Similarity matching runs last, only on what the exact passes left, and needs a score of
        // at least 0.75.
        matching.matchBySimilarity(baseRules, 0.75f, monitor);

        return new ScoredMatchCollection(matching.getMatches());
    }
}
