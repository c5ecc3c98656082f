/*
 * Compares two texts split into spans and marks every span outside one longest common subsequence
 * of span texts with status 'C'. The constructor extracts the span texts, fills a suffix LCS
 * table, and walks it from the start to decide which spans are kept. It then marks the rest in
 * place on the given span lists, which the getters return.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Text diff over spans (lines by default): spans on the longest common run of equal texts stay
 * unmarked, all others are marked 'C'.
 */
class LineTextDiff implements TextDiff {

	private final List leftSpans;
	private final List rightSpans;

	public LineTextDiff(String left, String right) {
		this(left, right, lineSpans(left), lineSpans(right));
	}

	public LineTextDiff(String left, String right, List leftSpans, List rightSpans) {
		this.leftSpans = leftSpans;
		this.rightSpans = rightSpans;
		String[] l = TextDiffs.extractTexts(left, leftSpans);
		String[] r = TextDiffs.extractTexts(right, rightSpans);
		// Longest common subsequence table, filled from the ends.
		int[][] lcs = new int[l.length + 1][r.length + 1];
		for (int i = l.length - 1; i >= 0; i--)
			for (int j = r.length - 1; j >= 0; j--)
				lcs[i][j] = l[i].equals(r[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
		boolean[] lKept = new boolean[l.length];
		boolean[] rKept = new boolean[r.length];
		// Example: texts a, b, c against a, c give lcs[0][0] = 2. The walk keeps a, skips b
		// because lcs[2][1] = 1 beats lcs[1][2] = 0, then keeps c, so only b is marked. Ties
		// advance the left side.
		for (int i = 0, j = 0; i < l.length && j < r.length;) {
			if (l[i].equals(r[j])) {
				lKept[i++] = true;
				rKept[j++] = true;
			} else if (lcs[i + 1][j] >= lcs[i][j + 1])
				i++;
			else
				j++;
		}
		mark(leftSpans, lKept);
		mark(rightSpans, rKept);
	}

	private static void mark(List spans, boolean[] kept) {
		for (int i = 0; i < kept.length; i++)
			if (!kept[i])
				((TextSpan) spans.get(i)).setStatus('C');
	}

	/**
	 * One span per line, each including its line break.
	 */
	private static List lineSpans(String s) {
		List spans = new ArrayList();
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '\n') {
				spans.add(new TextSpan(start, i + 1 - start));
				start = i + 1;
			}
		}
		// A last line without a break still gets a span; an empty string gives no spans at all.
		if (start < s.length())
			spans.add(new TextSpan(start, s.length() - start));
		return spans;
	}

	@Override
	public List getLeftSpans() {
		return leftSpans;
	}

	@Override
	public List getRightSpans() {
		return rightSpans;
	}
}
