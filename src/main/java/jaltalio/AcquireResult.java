/*
 * Immutable pair of flags, both fixed in the constructor and never changed afterwards.
 */
package jaltalio;

/**
 * Outcome of a licence checkout run behind the licence dialog.
 */
final class AcquireResult {
	final boolean acquired;
	final boolean cancelled;

	AcquireResult(boolean acquired, boolean cancelled) {
		this.acquired = acquired;
		this.cancelled = cancelled;
	}
}
