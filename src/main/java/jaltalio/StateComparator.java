/*
 * Scores two entry/exit ports. When both owners are known the match table decides; otherwise the
 * score comes from the port lists, the state owners, the names, the context and the text.
 */
package jaltalio;

import java.util.Optional;

/**
 * Compares two entry/exit ports.
 */
class StateComparator extends ConnectiveComparator {

    final StructureMatcher owner2;

    /**
     * Initializes the comparator with its owning matcher.
     */
    StateComparator(StructureMatcher owner) {
        super(owner);
        this.owner2 = owner;
    }

    @Override
    public float compare(ModelElement a, ModelElement b) {
        EntryExitPort portLeft = (EntryExitPort) a;
        EntryExitPort portRight = (EntryExitPort) b;
        Optional<ModelElement> aOwner = portLeft.findOwner();
        Optional<ModelElement> bOwner = portRight.findOwner();
        if (aOwner.isPresent() && bOwner.isPresent()) {
            // With both owners known the result is strictly 1 or 0, decided only by whether the
            // table pairs the owners.
            return owner2.filter.areMatched(aOwner.get(), bOwner.get()) ? 1f : 0f;
        }
        if (!sameSources(portLeft.getPortList(), portRight.getPortList())) {
            return 0;
        }
        Attribute ownerAttrLeft = portLeft.getAttribute("stateOwner");
        Attribute ownerAttrRight = portRight.getAttribute("stateOwner");
        if (ownerAttrLeft != null && ownerAttrRight != null) {
            // stateOwner values must be CommentValue instances, or the cast throws.
            CommentHolder chLeft = ((CommentValue) ownerAttrLeft.getValue()).getComment();
            CommentHolder chRight = ((CommentValue) ownerAttrRight.getValue()).getComment();
            if (!owner2.filter.areMatched(chLeft, chRight)) {
                return 0;
            }
        }
        float kindSim = compareNames(portLeft, portRight);
        float contextSim = contextSimilarity(portLeft, portRight, owner2.filter);
        float blended = blendScores(contextSim, kindSim);
        String textLeft = portLeft.getText();
        String textRight = portRight.getText();
        if (!textLeft.isEmpty() && !textRight.isEmpty()) {
            float similarity = TypeSignature.textSimilarity(textLeft, textRight, MatchKind.CLOSE);
            // Close texts lift the score toward 1: a similarity of .7 with a blended .5 gives .7 +
            // .3 × .5 = .85. Below .6, or with an empty text, the blended score stands.
            if (similarity >= .6f) {
                return similarity + (1 - similarity) * blended;
            }
        }
        return blended;
    }

}
