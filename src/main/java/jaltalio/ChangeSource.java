package jaltalio;

import java.util.List;

/**
 * A collector that, per call, produces the child matches of a single match.
 */
interface ChangeSource {
	/**
	 * Collects the matches for the children of a match.
	 */
	List collectChanges(ProgressMonitor monitor);
}
