/*
 * Matches the contents of two target nodes in stages. matchAll first pairs the two nodes
 * themselves, matches their unmatched blocks in several rounds and matches annotations. It then
 * matches the inside of each selected block pair and expands those pairs to their connected lines
 * before matching the remaining lines by score. Every collection is merged into one set, and a
 * final matchElements pass adds the element matches it finds from that set. The filter table holds
 * the matches already made and is consulted at every step.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

/**
 * Matches the blocks and annotations of two target nodes, then expands the
 * block matches to their connected lines.
 */
public class SystemMatcher extends AbstractMatcher2 {

    private static final Logger logger = LoggerFactory.getLogger(SystemMatcher.class);

    /**
     * source is always the left side and target the right side, as in unmatchedChildren(source,
     * Side.LEFT).
     */
    private final TargetNode source;
    private final TargetNode target;

    /**
     * Generates a matcher for the given top-level nodes and filter.
     */
    public SystemMatcher(MergeContext cx,
            TargetNode source, TargetNode target, MatchTable filter) {
        // The superclass keeps cx and filter, which later steps read as context and filter.
        super(cx, filter);
        this.source = source;
        this.target = target;
    }

    /**
     * Performs the matching among other elements associated with the method.
     */
    public ScoredMatchCollection matchAll(ProgressMonitor pm) {
        // Try to match the top-level function node
        ChainedMatch match = matchPair(source, target, pm);
        // Already matched children are excluded from block matching on each side.
        List nodesLeft = unmatchedChildren(source, Side.LEFT);
        List nodesRight = unmatchedChildren(target, Side.RIGHT);
        // The block rounds see only unmatched nodes, so a node the filter already pairs is never
        // paired again here.
        ScoredMatchCollection blockAssociations = matchBlockLists(nodesLeft, nodesRight, pm);
        // Annotations are matched from the full lists, without removing ones the filter already
        // matches.
        ScoredMatchCollection exportAssociations = matchAnnotations(source.getAnnotations(), target.getAnnotations(), pm);
        ScoredMatchCollection selectedAssociations;
        // Strict mode expands only the filter's existing matches, but new block associations still
        // go into the result at line 768.
        if (isStrictFilter()) {
            // In strict mode, use only the associations already in the filter
            selectedAssociations = leftAssociations(source);
        } else {
            // In normal mode the new block matches drive the content and line matching below.
            selectedAssociations = blockAssociations;
        }
        // Match the contents of comparable node pairs
        Set fineAssociations = new HashSet();
        for (ChainedMatch am : selectedAssociations) {
            // Every selected match must pair two ModelNodes, or these casts throw.
            ModelNode rn1 = (ModelNode) am.getLeft();
            ModelNode rn2 = (ModelNode) am.getRight();
            // Content matching needs both sides comparable. When either side is not, the pair
            // still gets the generic child matching below.
            if (rn1.isComparable() && rn2.isComparable()) {
                fineAssociations.addAll(new BlockPairMatcher(
                        context, rn1, rn2, filter).matchAll(pm).getMatches());
            }
            // The other children of the pair (mask, ports) are paired as generic elements.
            fineAssociations.addAll(matchCollections(rn1.getChildren(), rn2.getChildren(), pm).getMatches());
        }
        // Lines are expanded only from the selected associations, so in strict mode they come from
        // the filter's matches.
        ScoredMatchCollection allLinesMatched = expandLines(selectedAssociations, pm);
        // A hash set keeps a match found by more than one stage only once, going by ChainedMatch
        // equality.
        Set combined = new HashSet();
        combined.add(match);
        combined.addAll(blockAssociations.getMatches());
        combined.addAll(exportAssociations.getMatches());
        combined.addAll(allLinesMatched.getMatches());
        combined.addAll(fineAssociations);
        ScoredMatchCollection resultMatches = new ScoredMatchCollection(combined);
        // The final pass sees the whole combined result, so it can use the block, line and content
        // matches.
        resultMatches.absorb(matchElements(resultMatches, pm));
        return resultMatches;
    }

    private List unmatchedChildren(TargetNode method, Side side) {
        // Copied so that removals do not affect the node list of the method.
        List nodes = new LinkedList(method.getNodes());
        // Ignorable nodes are dropped only for flat methods.
        if (NodeChecks.isFlat(method)) {
            // Removing through the iterator avoids a ConcurrentModificationException.
            Iterator it = nodes.iterator();
            while (it.hasNext()) {
                ModelNode node = (ModelNode) it.next();
                if (NodeChecks.isIgnorable(node)) {
                    it.remove();
                }
            }
        }
        // e.g. of nodes A, B and C, where B is ignorable in a flat method and the filter matches C
        // on this side, only A remains.
        removeOnSide(nodes, side);
        return nodes;
    }

    /**
     * Rebuilds the filter's left-side matches of the top-level nodes as a new collection.
     */
    private ScoredMatchCollection leftAssociations(TargetNode tr) {
        ScoredMatchCollection associations = new ScoredMatchCollection();
        // Only top-level nodes are considered; there is no recursion here.
        for (ModelNode root : tr.getNodes()) {
            if (filter.isMatched(root, Side.LEFT)) {
                // Each node the filter matches on the left gives a new ChainedMatch built from the
                // filter's match.
                associations.add(new ChainedMatch(
                        filter.getMatch(root, Side.LEFT)));
            }
        }
        return associations;
    }

    /**
     * Drops, in place, every node the filter already matches on the given side.
     */
    private void removeOnSide(List nodes, Side side) {
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            ModelNode root = (ModelNode) it.next();
            if (filter.isMatched(root, side)) {
                it.remove();
            }
        }
    }

    private ScoredMatchCollection matchBlockLists(List left, List right, ProgressMonitor pm) {
        // Linked sets keep the input order and drop duplicate nodes.
        Set leftElements = new LinkedHashSet(left);
        Set rightElements = new LinkedHashSet(right);
        logger.debug("Comparing blocks...");
        MatchRules rules1 = new MatchRules(this);
        // Round one: DiffRunner pairs the candidates with MatchRules, then applies PostRules.
        ScoredMatchCollection normalAssociations = DiffRunner.runDiff(leftElements, rightElements, rules1, new PostRules(this), filter, pm);
        SmartRules rules3 = new SmartRules(this);
        logger.debug(" Comparing blocks...");
        // Round two starts from round one's matches and extends them with SmartRules.
        ScoredMatchCollection runAssociations = MatchRunner.runUntilStable(normalAssociations, rules3, filter, pm);
        // Only the stable-run matches are taken out of the candidate sets before selection. A
        // later match that conflicts with an earlier one is dropped in joinAssociations.
        for (ChainedMatch am : runAssociations) {
            // Each node of a round-two match leaves its candidate set, so later rounds cannot pair
            // it again.
            leftElements.remove(am.getLeft());
            rightElements.remove(am.getRight());
        }
        logger.debug("  Comparing blocks...");
        // Round three selects pairs among the remaining candidates with SmartRules.
        ScoredMatchCollection closeAssociations = MatchSelector.select(leftElements, rightElements, rules3, filter, pm);
        logger.debug("   Comparing blocks...");
        // Round four extends round three's picks with SmartRules, as round two did for round one.
        ScoredMatchCollection selectedAssociations = MatchRunner.runUntilStable(closeAssociations, rules3, filter, pm);
        // Order matters: earlier collections win any conflict.
        return joinAssociations(normalAssociations, runAssociations, closeAssociations, selectedAssociations);
    }

    /**
     * Expands the given matches to their connected lines and matches the
     * remaining lines.
     */
    private ScoredMatchCollection expandLines(ScoredMatchCollection matches, ProgressMonitor pm) {
        logger.debug("Comparing lines...");
        ScoredMatchCollection webMatches0 = new ScoredMatchCollection();
        // Block pairs are processed in sorted order, which decides which competing line match is
        // absorbed first.
        List<ChainedMatch> mset = matches.sortedMatches();
        for (ChainedMatch m : mset) {
            ModelElement mLeft = m.getLeft();
            ModelElement mRight = m.getRight();
            // For each block pair, the elements connected on the IN side of both blocks are
            // matched, then those on the OUT side.
            ScoredMatchCollection inMatches0 = matchByDirection(mLeft, mRight, Scope.IN, pm);
            webMatches0.absorb(inMatches0);
            ScoredMatchCollection outMatches0 = matchByDirection(mLeft, mRight, Scope.OUT, pm);
            webMatches0.absorb(outMatches0);
        }
        // All unannotated lines of both targets are then matched by score, whether or not they
        // touch a matched block.
        ScoredMatchCollection lineMatches = matchLines(pm);
        webMatches0.absorb(lineMatches);
        ScoredMatchCollection lines = new ScoredMatchCollection();
        lines.absorb(webMatches0);
        return lines;
    }

    private ScoredMatchCollection matchLines(ProgressMonitor pm) {
        // Lines connected to any note are left out of score matching.
        List linesLeft = filterUnannotated(source.getLines());
        List linesRight = filterUnannotated(target.getLines());
        PairMatcher pm1 = new PairMatcher(linesLeft, linesRight, filter);
        // LineComparator scores the line pairs, with 0.8 passed to matchByScore as the threshold.
        pm1.matchByScore(new LineComparator(), 0.8f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    private List filterUnannotated(List elements) {
        List nodes = new ArrayList();
        // Every element must be a BlockElementPair, otherwise the cast fails.
        for (BlockElementPair el : (List<BlockElementPair>) elements) {
            // A line with any connected note is dropped, and the kept lines stay in input order.
            Collection notes = Connector.findConnected(el);
            if (notes.isEmpty()) {
                nodes.add(el);
            }
        }
        return nodes;
    }

    private ScoredMatchCollection matchByDirection(ModelElement a, ModelElement b, Scope dir, ProgressMonitor pm) {
        // Sets hold each connected element once per side.
        Set left = Connector.collectConnected(a, dir);
        Set right = Connector.collectConnected(b, dir);
        PairMatcher pm1 = new PairMatcher(left, right, filter);
        // comp is typed as ElementMatcher, so NodeComparator must be a subtype of it.
        ElementMatcher comp = null;
        float thres = 0;
        // The comparator and its threshold are chosen together from the context, so they always
        // stay consistent.
        if (context.usesNodeComparison()) {
            comp = new NodeComparator(filter);
            thres = NodeComparator.threshold();
        } else {
            comp = new ElementMatcher(filter);
            thres = ElementMatcher.getThreshold();
        }
        pm1.matchByScore(comp, thres, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    private ScoredMatchCollection matchAnnotations(List annotationsLeft, List annotationsRight, ProgressMonitor pm) {
        logger.debug("Comparing annotations...");
        PairMatcher pm1 = new PairMatcher(annotationsLeft, annotationsRight, filter);
        // Annotations are matched with a threshold of 0.6, lower than the 0.8 used for lines.
        pm1.matchByScore(new AnnotationComparator(this), .6f, pm);
        return new ScoredMatchCollection(pm1.getMatches());
    }

    /**
     * Joins the given collections in order, skipping matches that conflict
     * with ones already joined.
     */
    private ScoredMatchCollection joinAssociations(ScoredMatchCollection... maps) {
        // An empty argument list gives an empty collection.
        if (maps.length == 0) {
            return new ScoredMatchCollection();
        }
        // Because earlier collections win, round one's matches always survive, and a later round's
        // pair that conflictsWithAny flags against them is dropped.
        ScoredMatchCollection joined = new ScoredMatchCollection();
        // The first collection is taken whole, without conflict checks.
        for (Iterator<ChainedMatch> it = maps[0].iterator(); it.hasNext();) {
            ChainedMatch am = it.next();
            joined.add(am);
        }
        for (int i = 1; i < maps.length; i++) {
            for (Iterator<ChainedMatch> it = maps[i].iterator(); it.hasNext();) {
                ChainedMatch am = it.next();
                // Later matches are checked against everything joined so far; conflicting ones are
                // logged and skipped.
                if (joined.conflictsWithAny(am)) {
                    logger.error("Conflict found while joining associations.");
                    continue;
                }
                joined.add(am);
            }
        }
        return joined;
    }

    public boolean haveSameIdentifier(ModelNode a, ModelNode b) {
        // Both nodes must pass NodeChecks.hasIdentifier. The identifiers are then compared as
        // exact, case-sensitive text.
        if (NodeChecks.hasIdentifier(a) && NodeChecks.hasIdentifier(b)) {
            String aId = identifierOf(a);
            String bId = identifierOf(b);
            // A missing identifier on the first node gives false, as does a missing one on only
            // the second.
            return aId != null && aId.equals(bId);
        }
        return false;
    }

    /**
     * Returns the text of the attribute of the first key entry of the
     * specified node that has one.
     */
    private String identifierOf(ModelNode root) {
        // Entries are visited in order, and the first key entry that has an attribute decides the
        // result.
        for (ModelEntry entry : root.getEntries()) {
            // Key entries without an attribute are skipped; null is returned when no key entry has
            // one.
            if (entry.isKey()) {
                Attribute a = entry.getAttribute();
                if (a != null) {
                    // The identifier is the text of the attribute's value.
                    return a.getValue().getText();
                }
            }
        }
        return null;
    }

}
