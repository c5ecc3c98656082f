/*
 * Derives, for one side of two block element pairs (source when atDeep is true, destination
 * otherwise), flags describing how their blocks and ports differ, packed into a FlagSet.
 * computeFlags picks that side's blocks and ports and sets the presence flags. It asks the
 * MatchTable whether the blocks are matched, and only then calls matchOutcome to resolve the named
 * port types through charts or target nodes, falling back to sameSignature when that fails. The
 * helpers turn missing names or signatures into empty strings or null-safe comparisons, so the
 * names handed to FlagSet are never null.
 */
package jaltalio;

// Computes the FlagSet for two BlockElementPairs, either on their source side
// (atDeep) or on their destination side, against the given MatchTable.

public final class DiffFlags {

    /**
     * Builds the flags from pair's point of view against other; the arguments go to FlagSet by
     * position, so their order must follow its constructor.
     */
    public static FlagSet computeFlags(BlockElementPair pair,
                                          BlockElementPair other,
                                          MatchTable context,
                                          boolean atDeep) {
        ModelNode selfNode = atDeep ? pair.getSourceBlock() : pair.getDestinationBlock();
        ModelNode otherNode = atDeep ? other.getSourceBlock() : other.getDestinationBlock();

        // Presence flags: with selfNode null and otherNode present, anyNull and leftGain are true
        // while bothNull, leftLoss and matchFound are false.
        boolean bothNull = (selfNode == null) && (otherNode == null);
        boolean anyNull = (selfNode == null) != (otherNode == null);
        boolean leftGain = (selfNode == null) && (otherNode != null);
        boolean leftLoss = (otherNode == null) && (selfNode != null);
        // areMatched is only asked when both blocks exist, so it is never handed a null node.
        boolean matchFound = (!bothNull && !anyNull && context.areMatched(selfNode, otherNode));

        // endpointNamesDiffer dereferences both nodes, so the matchFound guard ahead of it keeps
        // null blocks away.
        boolean nameChanged = matchFound && endpointNamesDiffer(selfNode, otherNode);

        Attribute selfPv = atDeep ? pair.getSourcePort() : pair.getDestinationPort();
        Attribute otherPv = atDeep ? other.getSourcePort() : other.getDestinationPort();
        // Port types are compared whether or not the blocks matched.
        boolean typeChanged = typesDiffer(selfPv, otherPv);

        boolean portMatched = false;
        boolean portInChart = false;
        boolean portCons = false;

        // The three port flags stay false unless the blocks matched; portCons is set only when the
        // ports could not be resolved.
        if (matchFound) {
            MatchOutcome outcome = matchOutcome(pair, other, atDeep, context);
            if (outcome.resolved) {
                portMatched = outcome.portsMatched;
                portInChart = outcome.associated;
            } else {
                portCons = sameSignature(selfPv, otherPv);
            }
        }

        return new FlagSet(bothNull, anyNull, matchFound,
                nameChanged, typeChanged,
                portMatched, portInChart, portCons,
                leftGain, leftLoss,
                endpointName(selfNode), endpointName(otherNode),
                typeName(selfPv), typeName(otherPv));
    }

    // Resolves the ports named by both pairs, through their charts or else
    // through their target nodes, and reports whether the resolved ports are
    // matched. Returns an unresolved outcome when the ports cannot be resolved.
    static MatchOutcome matchOutcome(
            BlockElementPair legacyPair, BlockElementPair changePair,
            boolean atDeep, MatchTable context) {
        // Callers must pass pairs whose blocks on this side are non-null, since they are
        // dereferenced below without a check; computeFlags calls this only when matchFound holds.
        Attribute legacyPv = atDeep ? legacyPair.getSourcePort() : legacyPair.getDestinationPort();
        Attribute changePv = atDeep ? changePair.getSourcePort() : changePair.getDestinationPort();

        if (legacyPv == null || changePv == null) {
            return MatchOutcome.unresolved();
        }
        TypeSignature tsLegacy = legacyPv.getSignature();
        TypeSignature tsChange = changePv.getSignature();
        // Only NamedType signatures carry the text used to look a port up by name.
        if (!(tsLegacy instanceof NamedType) ||
                !(tsChange instanceof NamedType)) {
            return MatchOutcome.unresolved();
        }

        ModelNode legacyNode = atDeep ? legacyPair.getSourceBlock() : legacyPair.getDestinationBlock();
        ModelNode changeNode = atDeep ? changePair.getSourceBlock() : changePair.getDestinationBlock();

        // Resolve the ports through the charts when both nodes have one.
        ChartModel legacyChart = legacyNode.getChart();
        ChartModel changeChart = changeNode.getChart();

        // Charts are used only when both sides have one; if just one side does, the target-node
        // route is tried instead.
        if (legacyChart != null && changeChart != null) {
            String lpName = ((NamedType) tsLegacy).getText();
            String cpName = ((NamedType) tsChange).getText();
            // The second argument marks the chart route (true) as opposed to the target-node route
            // (false).
            return MatchOutcome.resolvedWith(context.areMatched(
                    atDeep ? Lookup.findSourcePort(legacyChart, lpName) : Lookup.findDestinationPort(legacyChart, lpName),
                    atDeep ? Lookup.findSourcePort(changeChart, cpName) : Lookup.findDestinationPort(changeChart, cpName)),
                    true);
        }

        // Otherwise resolve them through the target nodes.
        TargetNode legacyTn = legacyNode.getTargetNode();
        TargetNode changeTn = changeNode.getTargetNode();
        if (legacyTn != null && changeTn != null) {
            String lpName = ((NamedType) tsLegacy).getText();
            String cpName = ((NamedType) tsChange).getText();
            return MatchOutcome.resolvedWith(context.areMatched(
                    atDeep ? NodeChecks.findSourcePort(legacyTn, lpName) : NodeChecks.findDestinationPort(legacyTn, lpName),
                    atDeep ? NodeChecks.findSourcePort(changeTn, cpName) : NodeChecks.findDestinationPort(changeTn, cpName)),
                    false);
        }

        // Reached when neither charts nor target nodes are present on both sides.
        return MatchOutcome.unresolved();
    }

    /**
     * Signatures count as the same only when they are compatible and score at least 1.0 under
     * exact matching, so a compatible pair scoring 0.9 fails.
     */
    static boolean sameSignature(Attribute selfPv, Attribute otherPv) {
        if (selfPv == null || otherPv == null) return false;
        TypeSignature ts1 = selfPv.getSignature();
        TypeSignature ts2 = otherPv.getSignature();
        if (ts1 == null || ts2 == null) return false;
        return ts1.isCompatible(ts2) && ts1.similarity(ts2, MatchKind.EXACT) >= 1.0f;
    }

    private static String endpointName(ModelNode node) {
        return (node == null || node.getName() == null) ? "" : node.getName();
    }

    // Null-safe name comparison: null vs null is no change; null vs non-null
    // is a change.
    private static boolean endpointNamesDiffer(ModelNode a, ModelNode b) {
        String na = a.getName();
        String nb = b.getName();
        // The reference check on the null branch gives false for two nulls and true for null
        // against "A".
        if (na == null || nb == null) return na != nb;
        return !na.equals(nb);
    }

    private static String typeName(Attribute pv) {
        return (pv == null || pv.getSignature() == null || pv.getSignature().getText() == null)
                ? "" : pv.getSignature().getText();
    }

    // Compares the text of the two signatures. An attribute or signature that
    // is present on only one side counts as a change; absent on both sides
    // counts as equal.
    private static boolean typesDiffer(Attribute a, Attribute b) {
        // Both attributes absent counts as unchanged; only one absent counts as changed, and the
        // same rule is applied again to signatures and their text.
        if (a == null && b == null) return false;
        if (a == null || b == null) return true;
        TypeSignature ta = a.getSignature();
        TypeSignature tb = b.getSignature();
        if (ta == null && tb == null) return false;
        if (ta == null || tb == null) return true;
        String na = ta.getText();
        String nb = tb.getText();
        if (na == null || nb == null) return na != nb;
        return !na.equals(nb);
    }
}
