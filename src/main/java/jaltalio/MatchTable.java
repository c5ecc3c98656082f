/*
 * Abstract map from a model element and side to a match, with a strictness flag that Match.bind
 * checks. When conflicts are disallowed, bind refuses to overwrite an existing entry.
 */
package jaltalio;

public abstract class MatchTable {

	protected boolean allowConflicts = true;

	public boolean isStrict() {
		return !allowConflicts;
	}

	public void setAllowConflicts(boolean value) {
		allowConflicts = value;
	}

	abstract public Match getMatch(ModelElement m, Side side);

	abstract public void setMatch(ModelElement m, Match cmp, Side side);

	abstract public boolean isMatched(ModelElement m, Side side);

	abstract public void clearMatch(ModelElement m, Side side);

	/**
	 * True only when the LEFT-side match of first has second as its right element; a null on
	 * either side gives false.
	 */
	public boolean areMatched(ModelElement first, ModelElement second) {
		if (first == null || second == null)
			return false;
		Match m = getMatch(first, Side.LEFT);
		return m != null && second.equals(m.getRight());
	}

}
