/*
 * Turns the FlagSets that DiffFlags computes for one block element pair against another into
 * localized info-panel lines. Both public entry points compute destination-side (atDeep false) and
 * source-side (atDeep true) flags and feed them by position into a builder that picks message
 * keys; the localized results are then joined. describe uses the caller's match table and a
 * builder that puts both flavor labels into every line. describeWith compares against up to two
 * other pairs, each with a newly created table and a single flavor. Block and port names are
 * HTML-escaped before formatting.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

// Builds the info panel text that describes how matched block element pairs
// differ, labeled with the target and contributor flavors.

public final class InfoPanelText {

    // Describes the differences between two pairs, with both flavor labels.
    // Returns empty text if any argument is null.
    public static String describe(BlockElementPair target, BlockElementPair contrib,
            MatchTable legacyContext) {
        if (target == null || contrib == null || legacyContext == null) return "";
        // The flavor labels are looked up once here and passed down as plain strings into every
        // message.
        List<DeferredMessage> ml = buildMessagesWithSuffix(target, contrib, legacyContext,
                Localizer.lookupMessage(MessageKey.sbstree_flavor_target),
                Localizer.lookupMessage(MessageKey.sbstree_flavor_contrib));
        return joinMessages(ml);
    }

    // Compares targetPair against the legacy pair and the contributor pair,
    // each under its own match table and flavor, and joins the results.
    // Returns empty text if targetPair is null; a null other pair is skipped.
    public static String describeWith(BlockElementPair targetPair, BlockElementPair targetLegacy,
                                      BlockElementPair contribPair) {
        // Only targetPair is required; either other pair may be null and then adds no lines.
        if (targetPair == null) return "";
        String targetFlavor = Localizer.lookupMessage(MessageKey.sbstree_flavor_target);
        String contribFlavor = Localizer.lookupMessage(MessageKey.sbstree_flavor_contrib);
        // Legacy lines come first, then contributor lines. Each comparison gets a new table
        // instance, a SharedMatchTable for the legacy pair and a DirectionalMatchTable for the
        // contributor.
        List<DeferredMessage> ml = concatMessages(
                targetLegacy == null ? Collections.emptyList()
                        : buildMessages(targetPair, targetLegacy, new SharedMatchTable(), targetFlavor),
                contribPair == null ? Collections.emptyList()
                        : buildMessages(targetPair, contribPair, new DirectionalMatchTable(), contribFlavor));
        return joinMessages(ml);
    }

    // Localizes the messages and joins them into a single string.
    private static String joinMessages(List<DeferredMessage> ml) {
        // Empty lists give empty text, the same as the null-argument returns of the public
        // methods.
        if (ml.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (DeferredMessage m : ml) {
            // Each message is formatted with its own key and arguments, and the results are
            // concatenated with no separator.
            sb.append(Localizer.lookupFormattedMessage(m.key, (Object[]) m.args));
        }
        return sb.toString();
    }

    // Builds one flavor's message list from the destination-side and
    // source-side flags of the pair.
    private static List<DeferredMessage> buildMessages(BlockElementPair pair,
                                               BlockElementPair otherPair,
                                               MatchTable table,
                                               String flavor) {
        // flat is the destination side (atDeep false) and deep the source side (atDeep true); both
        // use the same table.
        FlagSet flat = DiffFlags.computeFlags(pair, otherPair, table, false);
        FlagSet deep = DiffFlags.computeFlags(pair, otherPair, table, true);
        // Arguments are positional: flat.portMatched, flat.portInChart and flat.typeChanged fill
        // targetIn, targetIn1 and targetInCons, and deep.sameSignature fills srcIn2.
        return buildThreeLineInfo(
                flat.bothMissing,
                flat.added, flat.removed,
                flat.matched, flat.renamed, orEmpty(flat.leftBlockName), orEmpty(flat.rightBlockName),
                flat.portMatched, flat.portInChart, flat.typeChanged,
                orEmpty(flat.leftPortName), orEmpty(flat.rightPortName),
                deep.matched, deep.renamed, orEmpty(deep.leftBlockName), orEmpty(deep.rightBlockName),
                deep.portMatched, deep.portInChart, deep.sameSignature, deep.typeChanged,
                orEmpty(deep.leftPortName), orEmpty(deep.rightPortName),
                flavor);
    }

    // Builds the message list of the pair, with both flavor labels.
    static List<DeferredMessage> buildMessagesWithSuffix(BlockElementPair pair,
                                                  BlockElementPair otherPair,
                                                  MatchTable table,
                                                  String targetFlavor,
                                                  String contribFlavor) {
        FlagSet flat = DiffFlags.computeFlags(pair, otherPair, table, false);
        FlagSet deep = DiffFlags.computeFlags(pair, otherPair, table, true);
        // Same positional mapping as buildMessages, but the builder takes two flavor labels
        // instead of one.
        return buildDstAndSrcLines(
                flat.bothMissing,
                flat.added, flat.removed,
                flat.matched, flat.renamed, orEmpty(flat.leftBlockName), orEmpty(flat.rightBlockName),
                flat.portMatched, flat.portInChart, flat.typeChanged,
                orEmpty(flat.leftPortName), orEmpty(flat.rightPortName),
                deep.matched, deep.renamed, orEmpty(deep.leftBlockName), orEmpty(deep.rightBlockName),
                deep.portMatched, deep.portInChart, deep.sameSignature, deep.typeChanged,
                orEmpty(deep.leftPortName), orEmpty(deep.rightPortName),
                targetFlavor, contribFlavor);
    }

    // Assembles destination/source lines from precomputed flags into a Message
    // list, labeled with one flavor.
    static List<DeferredMessage> buildThreeLineInfo(
            boolean targetBothMissing,
            boolean targetConnected, boolean targetDisconnected,
            boolean targetMatched, boolean targetRenamed,
            String targetName1, String targetName2,
            boolean targetIn, boolean targetIn1, boolean targetInCons,
            String targetInName1, String targetInName2,
            boolean srcHasMatch, boolean srcRenamed,
            String srcName1, String srcName2,
            boolean srcIn, boolean srcIn1, boolean srcIn2,
            boolean srcInCons, String srcInName1, String srcInName2,
            String pathName) {
        List<DeferredMessage> msgs = new ArrayList<>();

        // When both destination blocks are missing, no destination line is produced at all.
        if (!targetBothMissing) {
            // Structural means the destination block was added, removed or is unmatched; any of
            // these suppresses the port line below.
            boolean dstStructural = targetConnected || targetDisconnected || !targetMatched;

            // Precedence gives at most one block line: disconnected, then connected, then
            // rerouted, then renamed. A matched, unrenamed, connected destination adds nothing
            // here.
            if (targetDisconnected) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line3_dst_disconnected, targetName1, pathName));
            } else if (targetConnected) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line3_dst_connected, targetName2, pathName));
            } else if (!targetMatched) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line3_dst_rerouted, targetName1, targetName2, pathName));
            } else if (targetRenamed) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line3_dst_block_renamed, targetName1, targetName2, pathName));
            }

            // Destination port changes are only reported when the destination
            // connection itself is unchanged.
            if (!dstStructural && targetInCons) {
                MessageKey key = dstPortMessage3(targetIn, targetIn1);
                msgs.add(new DeferredMessage(key, targetInName1, targetInName2, pathName));
            }
        }

        // Source-side lines.
        if (srcHasMatch) {
            // Source lines are only considered when the source blocks matched, so an unmatched
            // source side adds nothing.
            if (srcRenamed) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line3_src_block_renamed, srcName1, srcName2, pathName));
            }

            // A source port line needs srcInCons plus either srcIn or srcIn2; for example
            // srcInCons true with both false gives no line.
            if (srcInCons && (srcIn || srcIn2)) {
                MessageKey key = srcPortMessage3(srcIn, srcIn1);
                msgs.add(new DeferredMessage(key, srcInName1, srcInName2, pathName));
            }
        }

        return msgs;
    }

    /**
     * Key choice: not associated gives the plain changed key; associated gives the in-chart key
     * when inChart is true and the associated key otherwise.
     */
    private static MessageKey dstPortMessage3(boolean inAssoc, boolean inChart) {
        if (!inAssoc) return MessageKey.infopanel_line3_dst_port_changed;
        return inChart
                ? MessageKey.infopanel_line3_dst_port_changed_in_chart
                : MessageKey.infopanel_line3_dst_port_changed_associated;
    }

    private static MessageKey srcPortMessage3(boolean inAssoc, boolean inChart) {
        if (!inAssoc) return MessageKey.infopanel_line3_src_port_changed;
        return inChart
                ? MessageKey.infopanel_line3_src_port_changed_in_chart
                : MessageKey.infopanel_line3_src_port_changed_associated;
    }

    /**
     * Same selection as dstPortMessage3, but it picks keys for the two-flavor line set.
     */
    private static MessageKey dstPortMessage(boolean inAssoc, boolean inChart) {
        if (!inAssoc) return MessageKey.infopanel_line_dst_port_changed;
        return inChart
                ? MessageKey.infopanel_line_dst_port_changed_in_chart
                : MessageKey.infopanel_line_dst_port_changed_associated;
    }

    private static MessageKey srcPortMessage(boolean inAssoc, boolean inChart) {
        if (!inAssoc) return MessageKey.infopanel_line_src_port_changed;
        return inChart
                ? MessageKey.infopanel_line_src_port_changed_in_chart
                : MessageKey.infopanel_line_src_port_changed_associated;
    }

    // Escapes a name for display; null becomes empty.
    private static String orEmpty(String s) {
        // Escaping here means every name reaching a message is HTML-safe, and null becomes an
        // empty string.
        if (s == null) return "";
        return HtmlTextExtractor.escapeHtml(s);
    }

    // Assembles destination/source lines from precomputed flags into a Message
    // list, with both flavor labels in every line.
    static List<DeferredMessage> buildDstAndSrcLines(
            boolean targetBothMissing,
            boolean targetConnected,
            boolean targetDisconnected,
            boolean targetMatched,
            boolean targetRenamed,
            String srcName,
            String dstName,
            boolean srcIn,
            boolean srcIn1,
            boolean srcInCons,
            String srcInName1,
            String srcInName2,
            boolean dstHasMatch,
            boolean dstRenamed,
            String dstName1,
            String dstName2,
            boolean dstIn1,
            boolean dstIn2,
            boolean dstIn3,
            boolean dstInCons,
            String dstInName1,
            String dstInName2,
            String selfName,
            String suffix) {
        List<DeferredMessage> msgs = new ArrayList<>();

        // Destination
        if (!targetBothMissing) {
            // As in buildThreeLineInfo, a structural destination change suppresses the destination
            // port line.
            boolean dStruct = targetConnected || targetDisconnected || !targetMatched;
            // This builder checks connected before disconnected, the reverse order of
            // buildThreeLineInfo. Argument order differs per key, so each message receives its
            // placeholders in the order the key's format expects.
            if (targetConnected) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line_dst_connected, selfName, dstName, suffix));
            } else if (targetDisconnected) {
                // The flavor suffix leads the argument list for this key only.
                msgs.add(new DeferredMessage(MessageKey.infopanel_line_dst_disconnected, suffix, srcName, selfName));
            } else if (!targetMatched) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line_dst_rerouted, srcName, selfName, dstName, suffix));
            } else if (targetRenamed) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line_dst_block_renamed, srcName, selfName, dstName, suffix));
            }

            // Destination port changes are only reported when the destination
            // connection itself is unchanged.
            if (!dStruct && srcInCons) {
                // srcIn and srcIn1 fill the roles of inAssoc and inChart when the key is chosen.
                MessageKey key = dstPortMessage(srcIn, srcIn1);
                msgs.add(new DeferredMessage(key, srcInName1, selfName, srcInName2, suffix));
            }
        }

        // Source
        if (dstHasMatch) {
            if (dstRenamed) {
                msgs.add(new DeferredMessage(MessageKey.infopanel_line_src_block_renamed, dstName1, selfName, dstName2, suffix));
            }
            // Requires dstInCons and either dstIn1 or dstIn3; dstIn2 only affects which key is
            // used.
            if (dstInCons && (dstIn1 || dstIn3)) {
                MessageKey key = srcPortMessage(dstIn1, dstIn2);
                msgs.add(new DeferredMessage(key, dstInName1, selfName, dstInName2, suffix));
            }
        }

        return msgs;
    }

    /**
     * Either list may be null and is then skipped; the result is always a new mutable list,
     * flatMsgs first.
     */
    static List<DeferredMessage> concatMessages(List<DeferredMessage> flatMsgs,
            List<DeferredMessage> deepMsgs) {
        List<DeferredMessage> msgs = new ArrayList<>();
        if (flatMsgs != null) msgs.addAll(flatMsgs);
        if (deepMsgs != null) msgs.addAll(deepMsgs);
        return msgs;
    }
}
