/*
 * Matches the elements of two chart containers in phases and merges everything into one
 * collection. Headers, bodies and items are matched on their own. Groups, nested connectives and
 * the endpoints of uniquely labelled links form a seed set, which MatchRunner extends with
 * StructureRules until stable. After that, matched nested containers are compared recursively,
 * linked substates have their ports and charts compared, ports are matched, and links are paired
 * around the seed matches before a final matchPairs pass; every phase and comparator shares the
 * match table in filter.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

/**
 * Matches the elements of two containers in several phases (headers, bodies,
 * items, groups, nested components, ports and links) and combines the results.
 */
public final class StructureMatcher extends CollectionMatcher {

    static final Logger logger = LoggerFactory.getLogger(StructureMatcher.class);

    private final ChartContainer left;
    private final ChartContainer right;
    /**
     * Filled by matchPorts during computeMatches and never cleared, so a second call on the same
     * instance still returns the earlier port pairs. Nested matchers keep their own set.
     */
    private final Set portMatches = new HashSet();

    public StructureMatcher(
            MergeContext context, ChartContainer left,
            ChartContainer right, MatchTable filter) {
        super(context, filter);
        this.left = left;
        this.right = right;
    }

    /**
     * Runs all the matching phases on the two containers and returns the combined matches.
     */
    public ScoredMatchCollection computeMatches(ProgressMonitor pm) {
        pm.begin();
        ScoredMatchCollection headers = matchHeaders(left.getHeaders(), right.getHeaders(), pm);
        ScoredMatchCollection bodies = matchBodies(left.getBodies(), right.getBodies(), pm);
        ScoredMatchCollection items = matchItems(left.getItems(), right.getItems(), pm);
        ScoredMatchCollection groups = matchGroups(left.getGroups(), right.getGroups(), pm);
        ScoredMatchCollection nested = matchNested(left.getConnectives(), right.getConnectives(), pm);
        // The seed set holds the group, nested connective and link-endpoint matches. Header, body
        // and item matches stay out of it and only join the final union.
        ScoredMatchCollection all = new ScoredMatchCollection();
        all.absorb(groups);
        all.absorb(nested);
        all.absorb(matchNodes(pm));
        // Derives further matches from the seed with StructureRules until no more appear, and the
        // seed and derived matches are then merged.
        ScoredMatchCollection generated = MatchRunner.runUntilStable(all,
                new StructureRules(this), filter, pm);
        ScoredMatchCollection mergedMatches = new ScoredMatchCollection();
        mergedMatches.absorb(all);
        mergedMatches.absorb(generated);
        // Nested containers are compared separately as well
        Set noChartNested = new HashSet();
        for (ChainedMatch match : mergedMatches) {
            ModelElement lft = match.getLeft();
            ModelElement rgt = match.getRight();
            if (lft instanceof ChartContainer && rgt instanceof ChartContainer) {
                ChartContainer nestedLeft = (ChartContainer) lft;
                ChartContainer nestedRight = (ChartContainer) rgt;
                // Each matched pair of comparable nested containers is matched in full by a fresh
                // StructureMatcher that shares this context and table.
                if (nestedLeft.isComparable() && nestedRight.isComparable()) {
                    noChartNested.addAll(new StructureMatcher(context, 
                            nestedLeft, nestedRight, filter).computeMatches(pm).getMatches());
                }
                // Atomic substates can be compared as well
                if ((nestedLeft instanceof ChartLinked && nestedRight instanceof ChartLinked) ||
                        (nestedLeft instanceof LinkedElement && nestedRight instanceof LinkedElement)) {
                    // Linked containers are expected to be SubchartState instances, and the cast
                    // throws otherwise.
                    SubchartState llft = (SubchartState) nestedLeft;
                    SubchartState lrgt = (SubchartState) nestedRight;
                    // Only substates that are unmarked on both sides have their ports and charts
                    // compared. A missing chart on either side is logged and skipped.
                    if (!llft.isMarked() && !lrgt.isMarked()) {
                        ModelNode sl = llft.getNode();
                        ModelNode sr = lrgt.getNode();
                        matchPorts(sl, sr, pm);
                        ChartModel atomicLeft = sl.getChart();
                        ChartModel atomicRight = sr.getChart();
                        if (atomicLeft != null && atomicRight != null) {
                            ChartComparator comparator = new ChartComparator(context, 
                                    atomicLeft, atomicRight, filter);
                            noChartNested.addAll(comparator.compareCharts(pm).getMatches());
                        } else {
                            logger.error("Null chart for unlinked Atomic Subchar found.");
                        }
                    }
                }
            }
        }
        // StateComparator scores these ports through the match table's pairing of their owners and
        // of their state-owner comment holders.
        ScoredMatchCollection states = matchStates(left.getPorts(), right.getPorts(), pm);
        // Strict mode only treats the previously merged elements and
        // their "owned" elements as relevant.
        ScoredMatchCollection results;
        // In strict mode only the table matches reachable from the left container seed the link
        // expansion; otherwise every merged match does.
        if (isStrictFilter()) {
            results = new ScoredMatchCollection();
            addOwnedAssociations(results, left);
        } else {
            results = mergedMatches;
        }
        ScoredMatchCollection expanded = expandMatches(results, pm);
        // Unions the matches of every phase, then runs a final matchPairs pass over the aligned
        // collection.
        Set combined = new HashSet();
        combined.addAll(headers.getMatches());
        combined.addAll(bodies.getMatches());
        combined.addAll(items.getMatches());
        combined.addAll(mergedMatches.getMatches());
        combined.addAll(states.getMatches());
        combined.addAll(expanded.getMatches());
        combined.addAll(noChartNested);
        combined.addAll(portMatches);
        ScoredMatchCollection alignedMatches = new ScoredMatchCollection(combined);
        alignedMatches.absorb(matchPairs(alignedMatches, pm));
        return alignedMatches;
    }

    /**
     * Matches the endpoints of links whose attributes have the same text.
     */
    private ScoredMatchCollection matchNodes(ProgressMonitor pm) {
        ScoredMatchCollection repeatedNames = new ScoredMatchCollection();
        for (Link lk : left.getLinks()) {
            Attribute aLeft = lk.getAttribute();
            if (aLeft == null) {
                continue;
            }
            for (Link lk1 : right.getLinks()) {
                Attribute aRight = lk1.getAttribute();
                if (aRight == null) {
                    continue;
                }
                if (aLeft.getValue().getText().equals(aRight.getValue().getText())) {
                    // An equal text that is ambiguous keeps the scan going. The first unambiguous
                    // one has its endpoints matched and ends the scan for this left link.
                    if (BaseElementComparator.isUnambiguous(lk, lk1)) {
                        ScoredMatchCollection nodeMatches = matchTransitions(lk, lk1, pm);
                        repeatedNames.absorb(nodeMatches);
                        break;
                    }
                }
            }
        }
        return repeatedNames;
    }

    /**
     * Matches the unmatched endpoints of two links; when both links have both
     * endpoints, only if the relative positions of their endpoints agree.
     */
    private ScoredMatchCollection matchTransitions(Link trLeft,
            Link trRight, ProgressMonitor pm) {
        ScoredMatchCollection edgeMatches = new ScoredMatchCollection();
        ModelElement src1 = trLeft.getSource();
        ModelElement tgt1 = trLeft.getTarget();
        ModelElement src2 = trRight.getSource();
        ModelElement tgt2 = trRight.getTarget();
        boolean matchSource = false;
        boolean matchTarget = false;
        // With all four ends present, endpoints are matched only if both links span the same
        // offset. For example, left source (10,20) to target (110,20) gives (100,0), which agrees
        // with right (40,60) to (140,60); the same-kind checks then apply to each end.
        if (src1 != null && src2 != null && tgt1 != null && tgt2 != null) {
            Coordinate v1 = offsetBetween(src1, tgt1);
            Coordinate v2 = offsetBetween(src2, tgt2);
            if (v1.approxEquals(v2)) {
                matchSource = SimilarityBase.sameKind(src1, src2);
                matchTarget = SimilarityBase.sameKind(tgt1, tgt2);
            }
        } else if (src1 != null && src2 != null) {
            matchSource = SimilarityBase.sameKind(src1, src2);
        } else if (tgt1 != null && tgt2 != null) {
            matchTarget = SimilarityBase.sameKind(tgt1, tgt2);
        }
        // An endpoint already matched on either side in the table is left alone.
        if (matchSource && !filter.isMatched(src1, Side.LEFT) &&
                !filter.isMatched(src2, Side.RIGHT)) {
            ChainedMatch sourceMatches = matchPair(src1, src2, pm);
            edgeMatches.add(sourceMatches);
        }
        if (matchTarget && !filter.isMatched(tgt1, Side.LEFT) &&
                !filter.isMatched(tgt2, Side.RIGHT)) {
            ChainedMatch targetMatches = matchPair(tgt1, tgt2, pm);
            edgeMatches.add(targetMatches);
        }
        return edgeMatches;
    }

    /**
     * Collects the table matches of the left container's matched groups and recurses into each
     * matched group. Matched connectives and ports are collected at this level only, and unmatched
     * groups are not descended into.
     */
    private void addOwnedAssociations(ScoredMatchCollection results, ChartContainer container) {
        for (IdentifiedNode child : container.getGroups()) {
            if (filter.isMatched(child, Side.LEFT)) {
                results.add(new ChainedMatch(
                        filter.getMatch(child, Side.LEFT)));
                addOwnedAssociations(results, child);
            }
        }
        for (Connective cn : container.getConnectives()) {
            if (filter.isMatched(cn, Side.LEFT)) {
                results.add(new ChainedMatch(
                        filter.getMatch(cn, Side.LEFT)));
            }
        }
        for (EntryExitPort port : container.getPorts()) {
            if (filter.isMatched(port, Side.LEFT)) {
                results.add(new ChainedMatch(
                        filter.getMatch(port, Side.LEFT)));
            }
        }
    }

    /**
     * Expands the given matches by matching their incoming and outgoing links,
     * the remaining links and the subtransitions.
     */
    private ScoredMatchCollection expandMatches(ScoredMatchCollection results, ProgressMonitor pm) {
        ScoredMatchCollection webMatches = new ScoredMatchCollection();
        // For each seed match, the links entering and leaving the two elements are paired.
        List<ChainedMatch> mset = results.sortedMatches();
        for (ChainedMatch m : mset) {
            ModelElement mLeft = m.getLeft();
            ModelElement mRight = m.getRight();
            ScoredMatchCollection inMatches = matchDirection(mLeft, mRight, Scope.IN, pm);
            webMatches.absorb(inMatches);
            ScoredMatchCollection outMatches = matchDirection(mLeft, mRight, Scope.OUT, pm);
            webMatches.absorb(outMatches);
        }
        // Next come the remaining unannotated links across both containers. Last come the
        // subtransitions of any matched super transitions found so far, including those from
        // matchElements.
        webMatches.addAll(matchElements(pm));
        webMatches.absorb(matchChildren(webMatches, pm));
        return webMatches;
    }

    private Set matchElements(ProgressMonitor pm) {
        // Links with any connected notes are left out, and the rest are paired by
        // OwnedElementComparator with a .8 threshold.
        List linksLeft = nonAnnotated(left.getLinks());
        List linksRight = nonAnnotated(right.getLinks());
        PairMatcher pm1 = new PairMatcher(linksLeft, linksRight, filter);
        ElementComparator cmp = new OwnedElementComparator(this, filter);
        pm1.matchByScore(cmp, .8f, pm);
        return pm1.getMatches();
    }

    private List nonAnnotated(Collection links) {
        List elements = new ArrayList();
        // The cast assumes every element is a Link.
        for (Link k : (Collection<Link>) links) {
            Collection notes = Connector.findConnected(k);
            if (notes.isEmpty()) {
                elements.add(k);
            }
        }
        return elements;
    }

    private ScoredMatchCollection matchChildren(ScoredMatchCollection webMatches,
            ProgressMonitor pm) {
        ScoredMatchCollection childMatches = new ScoredMatchCollection();
        for (ChainedMatch e : webMatches) {
            if (!(e.getLeft() instanceof SuperTransition) ||
                    !(e.getRight() instanceof SuperTransition)) {
                continue;
            }
            SuperTransition sp = (SuperTransition) e.getLeft();
            SuperTransition sp1 = (SuperTransition) e.getRight();
            for (SubTransition sub : sp.getSubTransitions()) {
                for (SubTransition sub1 : sp1.getSubTransitions()) {
                    // Pair only subtransitions whose endpoints are matched
                    if (new BaseElementComparator(filter).matchEndpoints(sub, sub1)) {
                        childMatches.add(matchPair(sub, sub1, pm));
                        break;
                    }
                }
            }
        }
        return childMatches;
    }

    /**
     * Pairs the links connected to the two elements in the given direction.
     */
    private ScoredMatchCollection matchDirection(ModelElement a, ModelElement b,
            Scope scope, ProgressMonitor pm) {
        Set conLeft = Connector.collectConnected(a, scope);
        Set conRight = Connector.collectConnected(b, scope);
        // Unconnected subtransitions are dropped before pairing. The .75 threshold equals
        // BaseElementComparator's floor, so with non-negative component scores its condition and
        // endpoint gates effectively decide.
        removeDangling(conLeft);
        removeDangling(conRight);
        PairMatcher pm1 = new PairMatcher(conLeft, conRight, filter);
        pm1.matchByScore(new BaseElementComparator(filter), 0.75f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    private void removeDangling(Set links) {
        Iterator it = links.iterator();
        // Removal goes through the iterator so the set can shrink during the scan. Only
        // unconnected subtransitions are removed, and other links stay.
        while (it.hasNext()) {
            Link k = (Link) it.next();
            if (k instanceof SubTransition) {
                SubTransition sp = (SubTransition) k;
                if (!sp.isConnected()) {
                    it.remove();
                }
            }
        }
    }

    private ScoredMatchCollection matchNested(Collection left, Collection right,
            ProgressMonitor pm) {
        PairMatcher pm1 = new PairMatcher(left, right, filter);
        // Connectives pair only at a ConnectiveComparator score of at least .79.
        pm1.matchByScore(new ConnectiveComparator(this), 0.79f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    private ScoredMatchCollection matchStates(Collection left, Collection right,
            ProgressMonitor pm) {
        PairMatcher pm1 = new PairMatcher(left, right, filter);
        pm1.matchByScore(new StateComparator(this), 0.79f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    private ScoredMatchCollection matchGroups(Collection left, Collection right,
            ProgressMonitor pm) {
        PairMatcher pm1 = new PairMatcher(left, right, filter);
        // Groups use ChartNodeComparator at the lower .7 threshold.
        pm1.matchByScore(new ChartNodeComparator(this), 0.7f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    /**
     * Pairs the port blocks of the systems of the two blocks that have the same type and number.
     */
    private void matchPorts(ModelNode left, ModelNode right, ProgressMonitor pm) {
        // Nodes without a target system contribute no port pairs.
        if (left.getTarget() == null || right.getTarget() == null) {
            return;
        }
        for (ModelNode l : left.getTarget().getNodes()) {
            for (ModelNode r : right.getTarget().getNodes()) {
                // Only the left node must be a port. Every right node with an equal block type and
                // port name is paired with it, so one left port can yield several pairs.
                if (NodeChecks.isPort(l) && l.getBlockType().equals(r.getBlockType())
                        && NodeChecks.getPortName(l).equals(NodeChecks.getPortName(r))) {
                    portMatches.add(matchPair(l, r, pm));
                }
            }
        }
    }

    private Coordinate offsetBetween(ModelElement sign1, ModelElement sign2) {
        Coordinate coord1 = positionOf(sign1);
        Coordinate coord2 = positionOf(sign2);
        // Gives the vector from the first element's position to the second's; for example, (10,20)
        // to (110,20) gives (100,0).
        return new Coordinate(coord2.getX() - coord1.getX(),
                coord2.getY() - coord1.getY());
    }

    private Coordinate positionOf(ModelElement e) {
        Object arr = ((GeometryElement) e).getGeometry().getNumericArray();
        NumericArray coords = (NumericArray) arr;
        // Elements must be GeometryElement instances whose geometry holds a numeric array, and its
        // first two values are taken as x and y.
        return new Coordinate(coords.values[0].doubleValue(), coords.values[1].doubleValue());
    }
}
