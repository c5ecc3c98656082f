/*
 * Scores two connectives between 0 and 1 for the owner's structure matching. Connectives of
 * different kinds score 0, and histories score from their names alone. Other connectives blend a
 * context score, taken under the owner's filter, with the name score through blendScores. Junction
 * ports must also have the same port lists, and close text can raise their score.
 */
package jaltalio;

/**
 * Compares two connectives. Histories are compared by name only. 
 */
class ConnectiveComparator extends SimilarityBase implements ElementComparator {

    final StructureMatcher owner;

    /**
     * Initializes the comparator with its owning matcher.
     */
    ConnectiveComparator(StructureMatcher owner) {
        this.owner = owner;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        Connective left = (Connective) a;
        Connective right = (Connective) b;
        if (!sameKind(left, right)) {
            return 0;
        }
        float textSim = compareNames(left, right);
        if (left instanceof HistoryConnective) {
            // Histories are capped at .85, so they pass the .79 threshold used by StructureMatcher
            // only when the name similarity is about .93 or more.
            return .85f * textSim;
        }
        float contextSim = contextSimilarity(left, right, owner.filter);
        float blended = blendScores(contextSim, textSim);
        if (left instanceof JunctionPort) {
            JunctionPort pl = (JunctionPort) left;
            JunctionPort pr = (JunctionPort) right;
            // Do not match if the port lists differ
            if (!sameSources(pl.getPortList(), pr.getPortList())) {
                return 0;
            }
            String tl = left.getText();
            String tr = right.getText();
            // Empty text on either side skips the raise and leaves the blended score.
            if (!tl.isEmpty() && !tr.isEmpty()) {
                float similarity = TypeSignature.textSimilarity(tl, tr, MatchKind.CLOSE);
                if (similarity >= .6f) {
                    // Closes part of the gap to 1 using the blended score: text .7 and blended .5
                    // give .7 + .3 × .5 = .85.
                    return similarity + (1 - similarity) * blended;
                }
            }
        }
        return blended;
    }

    /**
     * Aggregates the given text and context scores
     */
    protected float blendScores(float contextSim, float textSim) {
        // A perfect context or a perfect text score dominates. Otherwise the result stays below
        // .8. For example, context .5 and text .8 give exp 3.5, .8^3.5 ≈ .458, and .8 × (.5 + .5 ×
        // .458) ≈ .58.
        if (contextSim == 1) {
            return .95f * contextSim + .05f * textSim;
        } else if (textSim == 1) {
            return .9f * textSim + .1f * contextSim;
        } else {
            // A weaker context raises the exponent from 3 toward 4, which shrinks the share of a
            // text score below 1.
            float exp = 3.f + (1.f - contextSim);
            return .8f * (contextSim + (1 - contextSim) * (float) Math.pow(textSim, exp));
        }
    }

}
