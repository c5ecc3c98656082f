/*
 * Scores link pairs like BaseElementComparator but without the endpoint gate or the .75 floor.
 * Matching conditions are required, then the score is .85 of the combined score plus .15 of the
 * label score, so a combined .8 and a label 1 give .83.
 */
package jaltalio;

/**
 * Compares two transitions.
 */
class OwnedElementComparator extends BaseElementComparator {

    final StructureMatcher owner;

    /**
     * Initializes the comparator with its owning matcher and the match table.
     */
    public OwnedElementComparator(StructureMatcher owner, MatchTable filter) {
        super(filter);
        this.owner = owner;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        Link linkLeft = (Link) a;
        Link linkRight = (Link) b;
        if (!matchConditions(linkLeft, linkRight)) {
            return 0;
        }
        float ownerScore = compareStates(linkLeft, linkRight);
        float coreScore = compareAttributes(linkLeft, linkRight);
        float labelScore = compareLabels(a, b);
        return .85f * MatchScores.combineScores(ownerScore, coreScore) + .15f * labelScore;
    }

}
