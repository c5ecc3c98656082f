package jaltalio;

/**
 * The two tables of a truth table block.
 */
public enum TruthTableKind {
	CONDITION, ACTION
}
