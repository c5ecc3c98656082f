/*
 * Describes where shown results come from through default methods that derive nearly everything
 * from getOptions and isPeerReview. The mode and kind tests all reduce to isPeerReview or its
 * negation, getConfig returns getOptions, and getRoot reads the top row through getDiffRoot. An
 * implementation has to supply only getOptions and override the defaults that differ for it.
 */
package jaltalio;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.MergeType;
import com.garravik.product.simmerge.RepositoryInfo;

/**
 * Where the results of a window or report come from: a comparison of model files, or a Peer
 * Review File. The defaults describe a comparison of two model files outside any repository.
 */
public interface DiffSource {

	DiffConfig getOptions();

	/**
	 * The repository the models come from; by default none.
	 */
	default RepositoryInfo getRepositoryInfo() {
		// Every call builds a new object with all six fields null.
		return new RepositoryInfo(null, null, null, null, null, null);
	}

	default boolean isPeerReview() {
		return false;
	}

	default boolean isFileComparison() {
		// Always the opposite of isPeerReview, so exactly one of the two holds for any source.
		return !isPeerReview();
	}

	/**
	 * True when different models are compared, false when two revisions of one model are.
	 */
	default boolean isModelComparison() {
		return true;
	}

	/**
	 * @return true when this is a {@link ReviewModel}, the results of a Peer Review File
	 */
	default boolean isReviewModel() {
		return isPeerReview();
	}

	/**
	 * @return true when this is a {@link DiffSession}, a comparison of model files
	 */
	default boolean isDiffSession() {
		return isFileComparison();
	}

	/**
	 * A Peer Review File is shown in review mode.
	 */
	default boolean isReviewMode() {
		return isPeerReview();
	}

	/**
	 * Compared model files are shown in diff mode.
	 */
	default boolean isDiffMode() {
		return isFileComparison();
	}

	default DiffConfig getConfig() {
		return getOptions();
	}

	/**
	 * @return the results shown, null before the comparison ran
	 */
	default DiffRoot getDiffRoot() {
		return null;
	}

	/**
	 * @return the element of the top row of the results, null before the comparison ran
	 */
	default ModelElement getRoot() {
		DiffRoot results = getDiffRoot();
		// Null when there are no results or they have no top row; otherwise the element of the top
		// row's line.
		return results == null || results.getRootItem() == null ? null : results.getRootItem().getLine().getElement();
	}

	/**
	 * @return true when the results can be compared again and written to reports
	 */
	default boolean isEditable() {
		return false;
	}

	default MergeType getMergeType() {
		return getOptions();
	}

	/**
	 * @return true when the results are only looked at, never merged or compared again
	 */
	default boolean isReadOnly() {
		return false;
	}
}
