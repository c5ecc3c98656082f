/*
 * Subclasses supply the two lengths and an element-equality test. commonLength finds the longest
 * common subsequence by dynamic programming, and similarity turns its length into the ratio. The
 * static method fits two strings to this by character.
 */
package jaltalio;

/**
 * Similarity of two sequences from their longest common subsequence: twice its length over the
 * summed lengths, so 1 for equal sequences and 0 for sequences with nothing in common.
 */
public abstract class StringSimilarity {

	abstract boolean elementsEqual(int i, int j);

	abstract int leftLength();

	abstract int rightLength();

	/**
	 * Length of the longest common subsequence of the two sides.
	 */
	int commonLength() {
		int n = leftLength();
		int m = rightLength();
		// Only two rows of the table are kept, so memory grows with m while time grows with n
		// times m.
		int[] prev = new int[m + 1];
		int[] curr = new int[m + 1];
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				// curr[0] is never written and stays 0 in both arrays, which is the base case for
				// an empty right prefix.
				curr[j] = elementsEqual(i - 1, j - 1) ? prev[j - 1] + 1 : Math.max(prev[j], curr[j - 1]);
			}
			// After the swap prev holds the finished row, which is why prev[m] is the result.
			int[] t = prev;
			prev = curr;
			curr = t;
		}
		return prev[m];
	}

	/**
	 * Two empty sequences are equal and score 1.
	 */
	public float similarity() {
		int total = leftLength() + rightLength();
		if (total == 0)
			return 1f;
		// e.g. "abc" and "axc" share "ac", so the result is 2 * 2 / 6, about 0.67.
		return 2f * commonLength() / total;
	}

	/**
	 * Character similarity of two strings.
	 */
	public static float similarity(String left, String right) {
		// Equal strings skip the quadratic search. A null left string throws here.
		if (left.equals(right))
			return 1f;
		return new StringSimilarity() {
			@Override
			boolean elementsEqual(int i, int j) {
				return left.charAt(i) == right.charAt(j);
			}

			@Override
			int leftLength() {
				return left.length();
			}

			@Override
			int rightLength() {
				return right.length();
			}
		}.similarity();
	}
}
