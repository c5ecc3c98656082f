package jaltalio;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for diffing text.
 */
public class TextDiffs {

	/**
	 * Utility method to convert a list of TextSpans to an array of strings.
	 * @param text
	 * @param spans
	 * @return array of the spanned strings
	 */
	public static String[] extractTexts(String text, List spans) {
		// Each span must lie within text or substring throws. Entries keep the order of spans.
		int size = spans.size();
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			TextSpan span = (TextSpan)spans.get(i);
			int start = span.getStart();
			result[i] = text.substring(start, start + span.getLength());
		}
		return result;
	}
	
	public static void wordSpans(String lSource, String rSource, List leftSpans, List rightSpans) {
		// A token that occurs in this string, such as a lone line break, closes the current line
		// span.
		String lineSep = "\n\r\u0085\u2028\u2029";
		BreakIterator bi = BreakIterator.getWordInstance(Localizer.getInstance().getLocale());
			bi.setText(lSource);
			int lo = bi.first();
			int lineStart = bi.first();
			int hi;
			String token;
			List lwords = new ArrayList();
			List llines = new ArrayList();
			// Every iterator segment, including whitespace and punctuation, becomes its own word
			// span.
			while((hi = bi.next()) != BreakIterator.DONE) {
				token = lSource.substring(lo,hi);
				// Add a span for the whole word
				lwords.add(new TextSpan(lo, hi-lo));
				// At a line separator or the end of the text, add a span for the line so far.
				if(lineSep.indexOf(token) > -1 || hi == lSource.length()) {
						llines.add(new TextSpan(lineStart, hi - lineStart));
						lineStart = hi;
				}				
				lo = hi;
			}
			bi.setText(rSource);
			List rwords = new ArrayList();
			List rlines = new ArrayList();
			lo = bi.first();
			lineStart = bi.first();
			while((hi = bi.next()) != BreakIterator.DONE) {
				token = rSource.substring(lo,hi);
				rwords.add(new TextSpan(lo, hi-lo));
				if(lineSep.indexOf(token) > -1 || hi == rSource.length()) {
						rlines.add(new TextSpan(lineStart, hi - lineStart));
						lineStart = hi;
				}
				lo = hi;
			}
			// Word spans are preferred, then line spans. One whole-text span per side is the
			// fallback when even the line counts average over 4096.
			if (isSmallEnough(lwords.size(), rwords.size())) {
				leftSpans.addAll(lwords);
				rightSpans.addAll(rwords);
			}
			else if (isSmallEnough(llines.size(), rlines.size())) {
				leftSpans.addAll(llines);
				rightSpans.addAll(rlines);
			}
			else {
				leftSpans.add(new TextSpan(0, lSource.length()));
				rightSpans.add(new TextSpan(0, rSource.length()));
			}
		}
	
	/**
	 * Determines whether the inputs are short enough to reduce
	 * by applying a character-level similarity measure.
	 * @param left
	 * @param right
	 * @param sim
	 * @return
	 */
	public static boolean useCharDiff(String left, String right, float sim) {
		// Both lengths must be greater than zero
		int lLength = left.length();
		int rLength = right.length();
		// Integer division applies here. Lengths 25 and 26 average to 25 and still pass.
		return sim < 0.35f && lLength > 0 && rLength > 0
				&& (lLength + rLength) / 2 <= 25;
	}
	
	public static TextDiff createDiff(String left, String right) {
		// Small inputs get a whole-text or line diff chosen by similarity;
		// larger ones are first split into word or line spans.
		TextDiff result = null;
		// Similarity is computed for every input but only consulted when the input is small.
		float sim = StringSimilarity.similarity(left, right);
		if (isSmallEnough(left.length(), right.length())) {
			if (useCharDiff(left, right, sim))
				result = new WholeTextDiff(left, right);
			else result = new LineTextDiff(left, right);
		}
		else {
			List leftSpans = new ArrayList();
			List rightSpans = new ArrayList();
			wordSpans(left, right, leftSpans, rightSpans);
			result = new LineTextDiff(left, right, leftSpans, rightSpans);
		}
		return result; 
	}
	
	public static boolean isSmallEnough(int left, int right) {
		// Integer average, so counts of 4096 and 4097 give 4096 and still pass.
		return (left + right) / 2 <= 4096;
	}
}
