/*
 * Lists the match states; step and the Name writer compare states against UNCHANGED and CONFLICT.
 */
package jaltalio;

/**
 * State of a compared element. A two-way comparison gives UNCHANGED or CHANGED; a three-way
 * comparison tells a change on the left only, on the right only, and a conflict apart.
 */
public enum NodeState {
	UNCHANGED,
	CHANGED,
	LEFT_CHANGE,
	RIGHT_CHANGE,
	CONFLICT;
}
