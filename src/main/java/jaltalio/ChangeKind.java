/*
 * The four change states an element can have on one side of a comparison.
 */
package jaltalio;

/**
 * How an element changed on one side: unchanged, changed, added or deleted.
 */
public enum ChangeKind {
	UNCHANGED,
	CHANGED,
	ADDED,
	DELETED;
}
