/*
 * Decides element matches through a MatchTable with a fixed weight of 1.0; a null first element
 * matches only a null second one.
 */
package jaltalio;

/**
 * Two elements are equal when both are missing or the table matches them.
 */
class TableRule implements MatchRule {

	private final MatchTable table;

	TableRule(MatchTable table) {
		this.table = table;
	}

	@Override
	public boolean matches(ModelElement e1, ModelElement e2) {
		return e1 == null ? e2 == null : table.areMatched(e1, e2);
	}

	@Override
	public float getWeight() {
		return 1.0f;
	}
}
