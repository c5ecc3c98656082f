/*
 * Holds static helpers used by the block matchers.
 */
package jaltalio;

import java.util.List;

/**
 * Helpers of the block matchers.
 */
final class MatcherSupport {

	private MatcherSupport() {
	}

	/**
	 * The elements nested in a line: its branches.
	 */
	static List<ModelElement> nestedOf(BlockElement line) {
		return line.getChildren();
	}
}
