/*
 * Scores how alike two chart nodes of the same kind are. Nodes of different kinds score 0. For
 * nodes of the same kind, it combines attribute and name scores, adds a context score for plain
 * nodes only, and gives labels a 10% share of the final result.
 */
package jaltalio;

/**
 * Compares two nodes.
 */
class ChartNodeComparator extends SimilarityBase implements ElementComparator {

    final StructureMatcher owner;

    /**
     * Initializes the comparator with its owning matcher.
     */
    ChartNodeComparator(StructureMatcher owner) {
        this.owner = owner;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        // Both elements must be IdentifiedNode, and then GeometryElement; otherwise the casts
        // throw.
        IdentifiedNode left = (IdentifiedNode) a;
        IdentifiedNode right = (IdentifiedNode) b;
        if (!sameKind(left, right)) {
            return 0;
        }
        float geomSim = compareNames((GeometryElement) left, (GeometryElement) right);
        float textSim = compareNodeAttributes(left, right);
        float labelSim = compareLabels(left, right);
        // Only plain elements (not junctions or note boxes) get the 15% context share; the others
        // rely on attributes and names alone.
        float blended = isPlainElement(left) ? .15f * contextSimilarity(left, right, owner.filter) + .85f * MatchScores.combineScores(textSim, geomSim) : MatchScores.combineScores(textSim, geomSim);
        // Labels contribute 10%. A blended score of 1 with label 0 gives .9.
        return .9f * blended + .1f * labelSim;
    }

    /**
     * Determines whether context similarity applies to the specified node.
     */
    private boolean isPlainElement(IdentifiedNode lft) {
        // Junctions, junction elements and note boxes count as not plain.
        return !(lft instanceof JunctionBase)
                && !(lft instanceof JunctionElement)
                && !(lft instanceof NoteBox);
    }

    private float compareNodeAttributes(IdentifiedNode a, IdentifiedNode b) {
        Attribute attrLeft;
        Attribute attrRight;
        // Default junctions are compared by their junction attribute, but only when both sides are
        // default junctions.
        if (a instanceof DefaultJunction && b instanceof DefaultJunction) {
            attrLeft = ((DefaultJunction) a).getJunctionAttribute();
            attrRight = ((DefaultJunction) b).getJunctionAttribute();
        } else {
            attrLeft = a.getAttribute();
            attrRight = b.getAttribute();
        }
        // compareValues receives the selected pair, which may be null.
        return compareValues(attrLeft, attrRight);
    }

}
