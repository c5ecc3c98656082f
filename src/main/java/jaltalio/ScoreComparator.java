/*
 * Orders ChainedMatch objects by descending score for the sorts in ScoredMatchCollection; compare
 * casts its arguments to ChainedMatch.
 */
package jaltalio;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final ScoredMatchCollection owner;

    ScoreComparator(ScoredMatchCollection owner) {
        this.owner = owner;
    }

    public int compareDescending(ChainedMatch a, ChainedMatch b) {
        return -compareByScoreThenParent(a, b);
    }

    /**
     * A score tie between conflicting matches is broken by comparing their parents recursively,
     * and a null parent ends the chain as equal. For example, two 0.8 matches sharing a left
     * element, with parents at 0.9 and 0.7, sort the first ahead.
     */
    private int compareByScoreThenParent(ChainedMatch a, ChainedMatch b) {
        int cmp = 0;
        if (a == null || b == null) {
            return 0;
        } else {
            cmp = Float.compare(a.getScore(), b.getScore());
            if (cmp == 0 && a.conflictsWith(b)) {
                cmp = compareByScoreThenParent(a.getParent(), b.getParent());
            }
            return cmp;
        }
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareDescending((ChainedMatch) o, (ChainedMatch) o1);
    }
}
