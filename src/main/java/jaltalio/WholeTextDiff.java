package jaltalio;

import java.util.Collections;
import java.util.List;

/**
 * An implementation of a text diff in which the entire text of the objects is considered as a single diff span.
 * 
 */
class WholeTextDiff implements TextDiff {

	private List leftSpans, rightSpans;
	
	public WholeTextDiff(String left, String right) {
		// Singleton lists are immutable, so neither side's span list can be added to.
		leftSpans = Collections.singletonList(wholeSpan(left));
		rightSpans = Collections.singletonList(wholeSpan(right));
	}
	
	private TextSpan wholeSpan(String s) {
		TextSpan result = new TextSpan(0, s.length());
		// Every whole span is marked 'C', whether or not the two texts differ.
		result.setStatus('C');
		return result;
	}
	
	/* (non-Javadoc)
	 * @see jaltalio.TextDiff#getLeftSpans()
	 */
	@Override
	public List getLeftSpans() {
		return leftSpans;
	}

	/* (non-Javadoc)
	 * @see jaltalio.TextDiff#getRightSpans()
	 */
	@Override
	public List getRightSpans() {
		return rightSpans;
	}
}
