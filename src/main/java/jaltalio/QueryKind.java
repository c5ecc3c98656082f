package jaltalio;

/**
 * Queries a MATLAB session may lack.
 */
public enum QueryKind {
	/** The current Stateflow objects (sfgco). */
	SFGCO
}
