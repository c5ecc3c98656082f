/*
 * Exposes a text difference as span lists for the left and right texts.
 */
package jaltalio;

import java.util.List;

/**
 * Differences between two texts, as the spans of each side.
 */
public interface TextDiff {
	List getLeftSpans();

	List getRightSpans();
}
