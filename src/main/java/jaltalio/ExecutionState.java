/*
 * Three constants, whose names and ordinals follow the declaration order.
 */
package jaltalio;

/**
 * Whether a merge operation has run, and how.
 */
public enum ExecutionState {
	NONEXECUTED,
	EXECUTED,
	FAILED
}
