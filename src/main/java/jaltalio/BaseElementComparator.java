/*
 * Scores pairs of links (transitions) against the shared match table. compare requires matching
 * conditions and endpoints that the table already pairs, then blends the attribute, name-like and
 * label scores. The helpers are public so that other comparators and StructureMatcher can reuse
 * them, and isUnambiguous tells whether a link's attribute is unique within its container.
 */
package jaltalio;

import java.util.Collection;

/**
 * Compares two transitions.
 */
public class BaseElementComparator extends SimilarityBase
        implements ElementComparator {

    private final MatchTable filter;

    /**
     * Initializes the comparator with the match table to consult.
     */
    public BaseElementComparator(MatchTable filter) {
        this.filter = filter;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        Link linkLeft = (Link) a;
        Link linkRight = (Link) b;
        if (!matchConditions(linkLeft, linkRight)) {
            return 0;
        }
        if (!matchEndpoints(linkLeft, linkRight)) {
            return 0;
        }
        float ownerScore = compareStates(linkLeft, linkRight);
        float coreScore = compareAttributes(linkLeft, linkRight);
        float labelScore = compareLabels((ModelElement) linkLeft, (ModelElement) linkRight);
        // When the combined and label scores are non-negative, any pair that passes both gates
        // scores at least .75. For example, a combined score of .5 and a label score of 0 give .75
        // + .1 + 0 = .85.
        return .75f + .2f * MatchScores.combineScores(ownerScore, coreScore) + .05f * labelScore;
    }

    /**
     * Determines whether both links have an attribute that no other link in
     * their container shares.
     */
    public static boolean isUnambiguous(Link lk, Link lk1) {
        return hasUniqueStateOwner(lk) && hasUniqueStateOwner(lk1);
    }

    /**
     * Determines whether the specified link has an attribute that no other
     * link in its container shares.
     */
    private static boolean hasUniqueStateOwner(Link lk) {
        Attribute attr = lk.getAttribute();
        if (attr == null) {
            return false;
        }
        // The link's container is expected to be a ChartContainer, and the cast throws otherwise.
        ChartContainer container = (ChartContainer) lk.getContainer();
        boolean first = false;
        // The scan also visits lk itself, so one accepted link is tolerated, and a second one
        // makes the attribute ambiguous.
        for (Link other : container.getLinks()) {
            if (sameSources(attr, other.getAttribute())) {
                if (first) {
                    return false;
                }
                first = true;
            }
        }
        return true;
    }

    /**
     * Compares the source/target node of each connector (if available).
     */
    public float compareAtSide(Link k, Link k1, LinkEnd side) {
        ModelElement el1 = side == LinkEnd.SRC ? k.getSource() : k.getTarget();
        ModelElement el2 = side == LinkEnd.SRC ? k1.getSource() : k1.getTarget();
        // Both ends missing scores .9 and one missing scores 0. Different element classes score 0,
        // connectives score a flat .25 and identified nodes are scored by their attributes; any
        // other kind is logged and scores 0.
        if (el1 == null && el2 == null) {
            return .9f;
        }
        if (el1 != null && el2 != null) {
            if (!el1.getClass().getName().equals(el2.getClass().getName())) {
                return 0;
            }
            if (el1 instanceof Connective) {
                return .25f;
            }
            if (el1 instanceof IdentifiedNode) {
                IdentifiedNode en1 = (IdentifiedNode) el1;
                IdentifiedNode en2 = (IdentifiedNode) el2;
                return super.compareValues(en1.getAttribute(), en2.getAttribute());
            }
            StructureMatcher.logger.warn("Found transition connecting to an unknown element: " + el1.describe());
            return 0;
        }
        return 0;
    }

    /**
     * Checks whether the transitions end at matched elements.
     */
    public boolean matchEndpoints(Link lk, Link lk1) {
        ModelElement source = lk.getSource();
        ModelElement source2 = lk1.getSource();
        ModelElement target = lk.getTarget();
        ModelElement target2 = lk1.getTarget();
        // An end that is missing on both links counts as matched; otherwise the match table
        // decides whether the two elements are paired.
        boolean match1 = source == null && source2 == null || filter.areMatched(source, source2);
        boolean match2 = target == null && target2 == null || filter.areMatched(target, target2);
        return match1 && match2;
    }

    /**
     * Compares the attributes of the two links.
     */
    public float compareStates(Link lk, Link lk1) {
        Attribute a = lk.getAttribute();
        Attribute a1 = lk1.getAttribute();
        // Two links without attributes score a neutral .5, rather than the 0 given when only one
        // of them lacks an attribute.
        if (a == null && a1 == null) {
            return .5f;
        }
        if (a == null || a1 == null) {
            return 0;
        }
        return super.compareValues(a, a1);
    }

    /**
     * Checks whether the links have matching conditions.
     */
    public boolean matchConditions(Link lk, Link lk1) {
        Attribute a = lk.getCondition();
        Attribute a1 = lk1.getCondition();
        if (a == null && a1 == null) {
            return true;
        }
        return sameCondition(a, a1);
    }

    /**
     * Compares the first kind of attribute that both links have.
     */
    public float compareAttributes(Link lk, Link lk1) {
        // Only the first kind that both links carry is compared, in the order name, kind, text.
        // For example, if only one link has a name but both have a kind, the kind is compared; a
        // low name score never falls through to the next kind.
        Attribute aLink = lk.getNameAttribute();
        Attribute aLink1 = lk1.getNameAttribute();
        if (aLink != null && aLink1 != null) {
            return compareContents(aLink, aLink1);
        }
        aLink = lk.getKindAttribute();
        aLink1 = lk1.getKindAttribute();
        if (aLink != null && aLink1 != null) {
            return compareContents(aLink, aLink1);
        }
        aLink = lk.getTextAttribute();
        aLink1 = lk1.getTextAttribute();
        if (aLink != null && aLink1 != null) {
            return compareContents(aLink, aLink1);
        }
        return 0;
    }

}
