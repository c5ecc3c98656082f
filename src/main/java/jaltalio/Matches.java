/*
 * Keeps matches in two hash maps, one for the left side and one for the right, keyed by element.
 * Every lookup goes through side, which picks the map for the requested side.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Match table kept in its own maps, one per side, so several tables can hold different matches of
 * the same element.
 */
public class Matches extends MatchTable {
	private final Map left = new HashMap();
	private final Map right = new HashMap();

	private Map side(Side side) {
		// Any value other than LEFT selects the right map.
		return side == Side.LEFT ? left : right;
	}

	/**
	 * @return the match of m on the given side, or null
	 */
	public Match find(ModelElement m, Side side) {
		return (Match) side(side).get(m);
	}

	/**
	 * @return the entry of m as a left element; its match is null when m is unmatched
	 */
	public MatchEntry findMatch(ModelElement m) {
		Match match = find(m, Side.LEFT);
		// An unmatched element still gets an entry, with a null partner and a score of 0. A new
		// entry is built on every call.
		return match == null ? new MatchEntry(m, null, 0f) : new MatchEntry(m, match.getRight(), match.getScore());
	}

	@Override
	public Match getMatch(ModelElement m, Side side) {
		return find(m, side);
	}

	@Override
	public void setMatch(ModelElement m, Match cmp, Side side) {
		side(side).put(m, cmp);
	}

	@Override
	public boolean isMatched(ModelElement m, Side side) {
		// This uses containsKey, so an element stored with a null match counts as matched even
		// though find returns null for it.
		return side(side).containsKey(m);
	}

	@Override
	public void clearMatch(ModelElement m, Side side) {
		side(side).remove(m);
	}
}
