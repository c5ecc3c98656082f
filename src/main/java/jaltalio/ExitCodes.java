/*
 * Static shorthands that return the STAY and EXIT constants of ExitAction.
 */
package jaltalio;

public final class ExitCodes {
	public static ExitAction stay() {
		return ExitAction.STAY;
	}

	public static ExitAction exit() {
		return ExitAction.EXIT;
	}
}
