/*
 * Wraps a set of matches and keeps the constructor's set by reference, so later changes to that
 * set show here too.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MatchSet {

	private final Set matches;
	private Map index = null;

	public MatchSet() {
		matches = new HashSet();
	}

	public MatchSet(Set s) {
		matches = s;
	}

	public void add(Match a) {
		matches.add(a);
		/* changed, the map must be recomputed! */
		index = null;
	}

	public Set getMatches() {
		return matches;
	}

}
