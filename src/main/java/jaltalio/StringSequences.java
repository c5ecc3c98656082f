package jaltalio;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Supports similarity comparison of string sequences using Levenshtein distance.
 */
public class StringSequences extends StringSimilarity {
	
	/**
	 * Gets the Levenshtein distance between two arrays of string tokens.
	 * @param left
	 * @param right
	 */
	public static int levenshteinDistance(String [] left, String [] right) {
		int i, j;
		// Row i holds distances for the first i left tokens; row zero and column zero hold the
		// pure insertion and deletion costs.
		int [][] matrix = new int[left.length+1][];
		for (i = 0; i <= left.length; i++) {
			matrix[i] = new int[right.length+1];
			matrix[i][0] = i;
		}
		for (i = 0; i < right.length+1; i++) { 
			matrix[0][i] = i;
		}
		for (i = 1; i <= left.length; i++) {
			for (j = 1; j <= right.length; j++) {
				// Each cell takes the cheapest of deletion, insertion or substitution, and equal
				// tokens substitute for free. For example, ["a","b"] against ["a","c"] gives 1.
				matrix[i][j] = Math.min(
					matrix[i-1][j] + 1,
					Math.min(
						matrix[i][j-1] + 1, matrix[i-1][j-1] + (left[i-1].equals(right[j-1]) ? 0 : 1))
							);
			}
		}
		return matrix[left.length][right.length];
	}
	
	protected String [] left, right;
	
	@Override
	boolean elementsEqual(int i, int j) {
		return left[i].equals(right[j]);
	}
	
	@Override
	int leftLength() {
		return left.length;
	}
	
	@Override
	int rightLength() {
		return right.length;
	}
	
	/**
	 * Tokenizes a string into word tokens, discarding whitespace.  To segment a large input string into lines, use {@link #splitLines(String)} instead.
	 * @param s
	 * @return
	 */
	public static String[] tokenize(String s) {
		// Splitting at word boundaries yields words and the gaps between them. Trimming turns
		// whitespace gaps into empty strings, which are dropped.
		String[] tokens = s.split("\\b");
		List<String> result = new LinkedList<>();
		for (String token : tokens) {
			token = token.trim();
			if (!token.equals("")) {
				result.add(token);
			}
		}
		return result.toArray(new String[result.size()]);
	}
	
	public static String [] splitLines(String s) {
		// A run of line-break characters counts as one separator, so blank lines between text
		// produce no empty entries.
		return s.split("[\n\r\u0085\u2028\u2029]+");
	}
}
