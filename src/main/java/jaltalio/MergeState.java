/*
 * Exposes the three merge options as flags plus a check for empty trees, with no setters.
 */
package jaltalio;

/**
 * The merge options and tree state that merge actions read.
 */
public interface MergeState {
	boolean isForceMerge();

	boolean isAutoResolve();

	boolean isKeepBoth();

	/**
	 * @return true if no tree has nodes
	 */
	boolean isEmpty();
}
