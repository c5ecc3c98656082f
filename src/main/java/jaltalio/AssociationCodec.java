package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Encodes pair rows as one text file, and reads that text file back into
 * {@link PairSpec}s.
 * <p>
 * {@link #encode} numbers every part by its rank in sorted order and sorts
 * the rows by key flavor, then the key slot's part index and element index,
 * then their text, so the same rows always encode to the same text. The
 * reader keeps the file's own order.
 */
public final class AssociationCodec {
    /**
     * The six pair codes a row may carry: every ordered pair of two distinct
     * flavors. A pair-free row is {@link #NO_PAIR}, not a seventh entry.
     */
    private static final Set<String> VALID_PAIRS = buildPairCodes();

    /**
     * The line-similarity codes a similarity column may carry: every non-null
     * code of the {@link LineSimilarity} enum. An absent score is {@code null},
     * not a code.
     */
    private static final Set<String> VALID_SIMILARITY_CODES = buildSimilarityCodes();

    /**
     * Encodes {@code rows} after sorting them and assigning a 0-based part index
     * over the distinct parts they reference.
     */
    public static String encode(List<PairSpec> rows) {
        if (rows == null) {
            throw new IllegalArgumentException("rows");
        }
        // Parts are numbered by rank in natural order. For example, parts {q, p} become p=0 and
        // q=1, so the numbering does not depend on row order.
        List<String> parts = collectParts(rows);
        Map<String, Integer> partIndex = indexParts(parts);
        List<PairSpec> ordered = new ArrayList<>(rows);
        // Sorting a copy leaves the caller's list untouched. The comparator ends on the full row
        // text, so distinct rows always come out in one fixed order.
        Collections.sort(ordered, (x, y) -> compareRows(x, y, partIndex));
        List<String> lines = new ArrayList<>();
        // Layout: the 3 and h2 header lines, the part count, one part name per line, the row
        // count, then one row per line. For example, parts p and q with one row give 3, h2, 2, p,
        // q, 1, then the row.
        lines.add("3");
        lines.add("h2");
        lines.add(Integer.toString(parts.size()));
        lines.addAll(parts);
        lines.add(Integer.toString(ordered.size()));
        for (PairSpec row : ordered) {
            lines.add(rowText(row, partIndex));
        }
        // Lines are joined with no trailing newline. decode accepts the text with or without one.
        return String.join("\n", lines);
    }

    /**
     * Reads an entire pair file back into rows. The header's {@code 3} and
     * {@code h2} must come first, the part names must be distinct, and the row
     * count must match the file.
     */
    public static List<PairSpec> decode(String text) {
        if (text == null) {
            throw new IllegalArgumentException("text");
        }
        // CRLF and lone CR both become LF, so files saved on any platform split the same way.
        String normalized = text.replace("\r\n", "\n").replace('\r', '\n');
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so blank lines at the end are counted rather
        // than silently dropped.
        Collections.addAll(lines, normalized.split("\n", -1));
        // Only one trailing empty line, left by a final newline, is forgiven. Any further blank
        // line makes the row count check fail.
        if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        int i = 0;
        expectToken(lines, i, "3");
        i++;
        expectToken(lines, i, "h2");
        i++;
        int partCount = readCount(lines, i);
        i++;
        // This is checked before reading, so a part count larger than the file raises this message
        // rather than an index error.
        if (i + partCount > lines.size()) {
            throw new IllegalArgumentException("Missing part names");
        }
        List<String> parts = new ArrayList<>(partCount);
        Set<String> distinct = new LinkedHashSet<>();
        for (int p = 0; p < partCount; p++) {
            String name = lines.get(i++);
            checkPartName(name);
            if (!distinct.add(name)) {
                throw new IllegalArgumentException("Duplicate part name: "+name);
            }
            parts.add(name);
        }
        int rowCount = readCount(lines, i);
        i++;
        // The check is equality, not at-least: both missing rows and extra lines after the last
        // row reject the file.
        if (i + rowCount != lines.size()) {
            throw new IllegalArgumentException("Row count does not match the file");
        }
        List<PairSpec> rows = new ArrayList<>(rowCount);
        for (int r = 0; r < rowCount; r++) {
            rows.add(parseRow(lines.get(i++), parts));
        }
        return rows;
    }

    /**
     * Encodes associations as a pair file, one row per key. Keys that
     * {@link ElementTypes#isSupported} accepts are skipped.
     * <p>
     * With {@code withBlocks}, rows keyed by a {@link BlockElementPair} also
     * carry the line-similarity codes of their matches.
     */
    public static String encodeAssociations(
            Map<ModelElement, NodeEntry> associations,
            Function<ModelElement, ModelRole> roleOf,
            boolean withBlocks
    ) {
        if (associations == null) {
            throw new IllegalArgumentException("associations");
        }
        if (roleOf == null) {
            throw new IllegalArgumentException("flavors");
        }
        List<PairSpec> rows = new ArrayList<>();
        for (Map.Entry<ModelElement, NodeEntry> e : associations.entrySet()) {
            ModelElement key = e.getKey();
            NodeEntry entry = e.getValue();
            if (key == null || entry == null) {
                throw new IllegalArgumentException("association entry");
            }
            if (ElementTypes.isSupported(key)) {
                continue;
            }
            ModelRole keyFlavor = flavorOf(key, roleOf);
            // Similarity codes are written only for BlockElementPair keys when withBlocks is set.
            // Otherwise both similarity cells are '-'.
            boolean block = withBlocks
                    && key instanceof BlockElementPair;
            // Slots start empty. The key's own address goes in first, then each pair adds the
            // addresses of both of its ends.
            FlavorAddresses slots = new FlavorAddresses();
            slots.set(keyFlavor, addressOf(key));
            String firstPair = pairCode(entry.getLeftMatch(), keyFlavor, slots, roleOf);
            String secondPair = pairCode(entry.getRightMatch(), keyFlavor, slots, roleOf);
            ElementAddress base = slots.get(ModelRole.Base);
            ElementAddress target = slots.get(ModelRole.Target);
            ElementAddress contributed = slots.get(ModelRole.Contributor);
            rows.add(PairSpec.of(
                    base,
                    target,
                    contributed,
                    keyFlavor,
                    firstPair,
                    similarityCodeIfUsed(block, entry.getLeftMatch(), firstPair),
                    secondPair,
                    similarityCodeIfUsed(block, entry.getRightMatch(), secondPair)));
        }
        return encode(rows);
    }

    /** The similarity column of an entry's pair, or null when no code is stored. */
    private static String similarityCodeIfUsed(
            boolean block,
            Match m,
            String pair
    ) {
        // No code is written without a stored pair, so a similarity cell never sits next to a '-'
        // pair cell.
        if (! block || pair == null) {
            return null;
        }
        return similarityCode(m);
    }

    /** A match's LineSimilarity code, with an unknown score reported as NO_SIMILARITY. */
    static String similarityCode(Match m) {
        if (m == null) {
            return null;
        }
        LineSimilarity s = LineSimilarity.exactOfThreshold(m.getScore());
        // A score that exactOfThreshold maps to no level still gets a code, so a stored pair on a
        // block row always has one.
        return s == null ? LineSimilarity.NO_SIMILARITY.getCode() : s.getCode();
    }

    /**
     * The pair code of a match, which must include the key's flavor. The
     * addresses of both matched elements are written into their slots. A
     * one-sided match is rejected: a pair file has no notation for it.
     */
    private static String pairCode(
            Match m,
            ModelRole keyFlavor,
            FlavorAddresses slots,
            Function<ModelElement, ModelRole> roleOf
    ) {
        if (m == null) {
            return null;
        }
        // The code lists the left element's flavor first and the right element's second. For
        // example, left Base and right Target give BT.
        ModelElement matched = m.getLeft();
        ModelElement key = m.getRight();
        if (matched == null || key == null) {
            throw new IllegalArgumentException("one-sided pair");
        }
        ModelRole matchedFlavor = flavorOf(matched, roleOf);
        ModelRole keyF = flavorOf(key, roleOf);
        // None of the six codes pairs a flavor with itself, so such a match is refused before any
        // slot is written.
        if (matchedFlavor == keyF) {
            throw new IllegalArgumentException("same-flavor pair");
        }
        String code = pairString(matchedFlavor, keyF);
        // The pair must touch the row's key flavor. For a Target-keyed row, BT and TC pass, but BC
        // raises.
        if (code.indexOf(flavorChar(keyFlavor)) < 0) {
            throw new IllegalArgumentException("pair does not include the key");
        }
        slots.set(matchedFlavor, addressOf(matched));
        slots.set(keyF, addressOf(key));
        return code;
    }

    /**
     * The two-character pair code of two flavors, in the given order.
     */
    private static String pairString(
            ModelRole a,
            ModelRole b
    ) {
        return new String(new char[] { flavorChar(a), flavorChar(b) });
    }

    /**
     * The slot index of a flavor in base, target, contributor order.
     */
    private static int flavorIndex(ModelRole flavor) {
        switch (flavor) {
            case Base:
                return 0;
            case Target:
                return 1;
            case Contributor:
                return 2;
            default:
                throw new IllegalArgumentException("flavor");
        }
    }

    /** The address of an element, which must have one. */
    private static ElementAddress addressOf(ModelElement e) {
        // A row stores addresses only, so an element without one cannot be written.
        ElementAddress key = e.address();
        if (key == null) {
            throw new IllegalArgumentException(
                    "Element has no address: "+e);
        }
        return key;
    }

    private static ModelRole flavorOf(
            ModelElement e,
            Function<ModelElement, ModelRole> roleOf
    ) {
        ModelRole f = roleOf.apply(e);
        if (f == null) {
            throw new IllegalArgumentException("flavor");
        }
        return f;
    }

    /**
     * Returns the slot of a row for the given flavor.
     */
    private static ElementAddress slotOf(
            PairSpec s,
            ModelRole flavor
    ) {
        switch (flavor) {
            case Base:
                return s.base;
            case Target:
                return s.target;
            case Contributor:
                return s.contributor;
            default:
                throw new IllegalArgumentException("flavor");
        }
    }

    /**
     * These three letters form the flavor column and every pair code. parseFlavor and
     * buildPairCodes must use the same letters.
     */
    private static char flavorChar(ModelRole flavor) {
        switch (flavor) {
            case Base:
                return 'B';
            case Target:
                return 'T';
            case Contributor:
                return 'C';
            default:
                throw new IllegalArgumentException("flavor");
        }
    }

    private static ModelRole parseFlavor(String token) {
        if ("B".equals(token)) {
            return ModelRole.Base;
        }
        if ("T".equals(token)) {
            return ModelRole.Target;
        }
        if ("C".equals(token)) {
            return ModelRole.Contributor;
        }
        throw new IllegalArgumentException(
                "Malformed flavor: "+token);
    }

    /**
     * Writes a pair column cell: a stored pair is the two flavor characters
     * (for example {@code BC}), a pair-free row is the {@code -} placeholder.
     */
    private static String dashIfNull(String pair) {
        return pair == null ? "-" : pair;
    }

    private static String dashIfNullText(String s) {
        return s == null ? "-" : s;
    }

    /**
     * Reads a pair column, accepting only the six directions (or the pair-free
     * placeholder, which lowers to {@code null}).
     */
    static String checkPair(String pair) {
        // Both null and '-' mean that no pair is stored.
        if (pair == null || NO_PAIR.equals(pair)) {
            return null;
        }
        if (!VALID_PAIRS.contains(pair)) {
            throw new IllegalArgumentException("pair");
        }
        return pair;
    }

    /**
     * Reads a line-similarity column, accepting only the codes the enum defines
     * (or the absent placeholder, which lowers to {@code null}).
     */
    static String checkSimilarityCode(String code) {
        // '-' also serves as the absent similarity cell.
        if (code == null || NO_PAIR.equals(code)) {
            return null;
        }
        if (!VALID_SIMILARITY_CODES.contains(code)) {
            throw new IllegalArgumentException(
                    "Malformed line similarity code: " + code);
        }
        return code;
    }

    /**
     * Ties a flavor's address to the pair columns: an address exists exactly
     * when the flavor keys the row or appears in one of its pairs.
     */
    static void checkFlavorUsage(
            ElementAddress address,
            ModelRole flavor,
            ModelRole keyFlavor,
            String firstPair,
            String secondPair
    ) {
        // Example: with key T, first pair BT and no second pair, B and T need an address and C
        // must be empty.
        char code = flavorChar(flavor);
        boolean used = keyFlavor == flavor
                || (firstPair != null && firstPair.indexOf(code) >= 0)
                || (secondPair != null && secondPair.indexOf(code) >= 0);
        if (used && ! address.isPresent()) {
            throw new IllegalArgumentException("address");
        }
        if (!used && address.isPresent()) {
            throw new IllegalArgumentException("unused flavor");
        }
    }

    private static void requireSlot(ElementAddress a) {
        if (a == null) {
            throw new IllegalArgumentException("slot");
        }
    }

    /**
     * Each part name fills a whole line, so a line break inside one would shift every later line.
     * Spaces are allowed, because names never appear inside rows.
     */
    static void checkPartName(String name) {
        if (name == null || name.isEmpty()
                || name.indexOf('\n') >= 0
                || name.indexOf('\r') >= 0) {
            throw new IllegalArgumentException("part name");
        }
    }

    private static void expectToken(
            List<String> lines,
            int idx,
            String expected
    ) {
        if (idx >= lines.size() || !expected.equals(lines.get(idx))) {
            throw new IllegalArgumentException("Expected "+expected);
        }
    }

    private static int readCount(
            List<String> lines,
            int idx
    ) {
        if (idx >= lines.size()) {
            throw new IllegalArgumentException("Missing count");
        }
        // Counts go through the strict parser, so '+2' and '02' are refused.
        int count = parseIntStrict(lines.get(idx));
        if (count < 0) {
            throw new IllegalArgumentException("Negative count");
        }
        return count;
    }

    /**
     * Reads one row: eleven single-space-separated fields, two cells per slot,
     * the key flavor, two pairs, and the two line-similarity codes.
     */
    private static PairSpec parseRow(
            String line,
            List<String> parts
    ) {
        // The split is on single spaces with -1, so a double or trailing space yields an empty
        // field, which gives a wrong field count or a malformed value.
        String[] f = line.split(" ", -1);
        if (f.length != 11) {
            throw new IllegalArgumentException(
                    "A row has 11 fields: "+line);
        }
        // Order: base, target and contributor as part/element pairs, then key flavor, then first
        // pair and similarity, then second pair and similarity. Example: '0 4 1 7 - - T BT - - -'.
        return PairSpec.of(
                parseAddress(f, 0, parts),
                parseAddress(f, 2, parts),
                parseAddress(f, 4, parts),
                parseFlavor(f[6]),
                f[7],
                parseSimilarity(f[8]),
                f[9],
                parseSimilarity(f[10]));
    }

    private static ElementAddress parseAddress(
            String[] f,
            int at,
            List<String> parts
    ) {
        String partIndex = f[at];
        String elementIndex = f[at + 1];
        // Two '-' cells mean an absent slot. A single '-' is malformed.
        if ("-".equals(partIndex) && "-".equals(elementIndex)) {
            return ElementAddress.empty();
        }
        if ("-".equals(partIndex) || "-".equals(elementIndex)) {
            throw new IllegalArgumentException("address");
        }
        int part = parseIntStrict(partIndex);
        if (part < 0 || part >= parts.size()) {
            throw new IllegalArgumentException(
                    "Part index: "+partIndex);
        }
        int index = parseIntStrict(elementIndex);
        return ElementAddress.of(parts.get(part), index);
    }

    /** Reads a similarity column: the absent placeholder, or a known code. */
    private static String parseSimilarity(String f) {
        if ("-".equals(f)) {
            return null;
        }
        if (!VALID_SIMILARITY_CODES.contains(f)) {
            throw new IllegalArgumentException(
                    "Malformed line similarity code: " + f);
        }
        return f;
    }

    /**
     * Parses a canonical integer: optional leading minus, single zero for
     * zero, no plus sign, no leading zeros, no negative zero. Everything the
     * parse accepts the writer can reproduce, so identical meaning means
     * identical line.
     */
    private static int parseIntStrict(String token) {
        try {
            int value = Integer.parseInt(token);
            // Round-tripping through Integer.toString rejects '007', '+7' and '-0', which parseInt
            // alone accepts.
            if (!Integer.toString(value).equals(token)) {
                throw new IllegalArgumentException(
                        "Malformed integer: "+token);
            }
            return value;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    "Malformed integer: "+token);
        }
    }

    /**
     * Returns the distinct part names the rows reference, in natural order.
     */
    private static List<String> collectParts(List<PairSpec> rows) {
        // A TreeSet gives distinct names in natural order, so the part numbering depends only on
        // which names occur.
        TreeSet<String> collected = new TreeSet<>();
        for (PairSpec row : rows) {
            addPartName(collected, row.base);
            addPartName(collected, row.target);
            addPartName(collected, row.contributor);
        }
        return new ArrayList<>(collected);
    }

    private static void addPartName(
            Set<String> collected,
            ElementAddress slot
    ) {
        if (slot.isPresent()) {
            collected.add(slot.elementName);
        }
    }

    /**
     * Maps each part name to its position in {@code parts}.
     */
    private static Map<String, Integer> indexParts(List<String> parts) {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < parts.size(); i++) {
            index.put(parts.get(i), Integer.valueOf(i));
        }
        return index;
    }

    private static int compareRows(
            PairSpec a,
            PairSpec b,
            Map<String, Integer> partIndex
    ) {
        // Flavor letters compare as B < C < T. Base-keyed rows come first, then contributor-keyed
        // rows, then target-keyed rows, which is not the slot order.
        int keyCmp = Character.compare(flavorChar(a.key), flavorChar(b.key));
        if (keyCmp != 0) {
            return keyCmp;
        }
        // Ties are broken by the key's own address: part rank, then element index, both compared
        // as numbers.
        ElementAddress ka = slotOf(a, a.key);
        ElementAddress kb = slotOf(b, b.key);
        int partCmp = Integer.compare(partIndex(ka, partIndex),
                partIndex(kb, partIndex));
        if (partCmp != 0) {
            return partCmp;
        }
        int elementCmp = Integer.compare(ka.elementIndex, kb.elementIndex);
        if (elementCmp != 0) {
            return elementCmp;
        }
        // The final tie-break compares whole encoded lines as text, so '10' sorts before '9' here.
        // Equal rows encode identically, so their relative order does not show.
        return rowText(a, partIndex).compareTo(rowText(b, partIndex));
    }

    private static String rowText(
            PairSpec s,
            Map<String, Integer> partIndex
    ) {
        List<String> f = new ArrayList<>(11);
        appendAddress(f, s.base, partIndex);
        appendAddress(f, s.target, partIndex);
        appendAddress(f, s.contributor, partIndex);
        // The row has eleven fields: six address cells, the key flavor, then pair and similarity
        // for each match.
        f.add(String.valueOf(flavorChar(s.key)));
        f.add(dashIfNull(s.firstPair));
        f.add(dashIfNullText(s.firstSimilarity));
        f.add(dashIfNull(s.secondPair));
        f.add(dashIfNullText(s.secondSimilarity));
        return String.join(" ", f);
    }

    private static void appendAddress(
            List<String> f,
            ElementAddress slot,
            Map<String, Integer> partIndex
    ) {
        // An absent slot becomes two '-' cells, which parseAddress reads back as empty.
        if (!slot.isPresent()) {
            f.add("-");
            f.add("-");
            return;
        }
        f.add(Integer.toString(partIndex(slot, partIndex)));
        f.add(Integer.toString(slot.elementIndex));
    }

    private static int partIndex(
            ElementAddress slot,
            Map<String, Integer> partIndex
    ) {
        // collectParts scanned the same rows, so every present slot's part is in the index when
        // called from encode.
        Integer i = partIndex.get(slot.elementName);
        if (i == null) {
            throw new IllegalArgumentException(
                    "Missing part: "+slot.elementName);
        }
        return i.intValue();
    }

    /** A pair column's placeholder for a row that carries no contributed pair. */
    private static final String NO_PAIR = "-";

    /** Builds the six-pair value set; see {@link #VALID_PAIRS}. */
    private static Set<String> buildPairCodes() {
        // These are all ordered pairs of two distinct letters among B, T and C.
        Set<String> codes = new LinkedHashSet<>();
        codes.add("BT");
        codes.add("TB");
        codes.add("BC");
        codes.add("CB");
        codes.add("TC");
        codes.add("CT");
        return Collections.unmodifiableSet(codes);
    }

    /**
     * Builds the line-similarity value set from the enum's own codes; see
     * {@link #VALID_SIMILARITY_CODES}.
     */
    private static Set<String> buildSimilarityCodes() {
        Set<String> codes = new LinkedHashSet<>();
        Collection<LineSimilarity> knownSimilarities =
                Arrays.asList(LineSimilarity.values());
        for (LineSimilarity s
                : knownSimilarities) {
            // Enum entries without a code are left out, so no file can carry them.
            if (s.getCode() != null) {
                codes.add(s.getCode());
            }
        }
        return Collections.unmodifiableSet(codes);
    }
}
