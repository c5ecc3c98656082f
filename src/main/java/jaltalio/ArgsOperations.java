/*
 * Maps the parsed program arguments to the operation to start, checking keys in a fixed order of
 * priority.
 */
package jaltalio;

import com.garravik.product.simmerge.Operation;

import java.util.Map;

/**
 * The operation that program arguments start without the model selection window.
 */
final class ArgsOperations {
	private ArgsOperations() {
	}

	/**
	 * @return LOAD for a Peer Review, MERGE for two models with a merge, base or output model,
	 *         COMPARISON for two models, and null when the arguments name none of these
	 */
	static Operation operationFrom(Map args) {
		// Loading a peer review takes precedence over everything else, even when both models are
		// also given.
		if (args.containsKey("loadPeerReview")) {
			return Operation.LOAD;
		}
		// A key that is present with a null value counts as missing. For example, leftModel set
		// with rightModel null gives null.
		if (args.get("leftModel") == null || args.get("rightModel") == null) {
			return null;
		}
		// merge and outputModel need only be present as keys, while baseModel must also have a
		// non-null value.
		if (args.containsKey("merge") || args.containsKey("outputModel") || args.get("baseModel") != null) {
			return Operation.MERGE;
		}
		return Operation.COMPARISON;
	}
}
