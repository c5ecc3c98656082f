/*
 * Feeds each round's new matches back in as the next round's seeds and binds every round into the
 * context. The loop ends when a round finds nothing, and the union of all rounds is returned.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

public final class MatchRunner {

	public static ScoredMatchCollection runUntilStable(ScoredMatchCollection matches, ContextComparator comparator, MatchTable context, ProgressMonitor monitor) {
		Set result = new HashSet();
		ScoredMatchCollection collection;
		while (!matches.isEmpty()) {
			// Generate new seeds.  Continue finding until we find no more unconfirmed seeds
			collection = new MatchCollector(context).collect(comparator, matches, monitor);
			collection.bindAll(context);
			monitor.addWork(collection.size() * 2);
			result.addAll(collection.getMatches());
			matches = collection;
		}
		return new ScoredMatchCollection(result);
	}
}
