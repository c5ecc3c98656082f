/*
 * Two-valued choice between staying and exiting, with isExit as the test.
 */
package jaltalio;

public enum ExitAction {
	STAY,
	EXIT;

	public boolean isExit() {
		return this == EXIT;
	}
}
