/*
 * Three startup outcomes that StartupPolicy.startupMode can return.
 */
package jaltalio;

public enum StartupMode {
	STARTUP,
	DEFER_UNTIL_OPERATION,
	NOT_REQUIRED
}
