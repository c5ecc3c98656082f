/*
 * Exposes one fact about a result row: whether its review is done.
 */
package jaltalio;

/**
 * The review of a result row, as the model tree reads it.
 */
public interface ReviewInfo {

	boolean isReviewed();
}
