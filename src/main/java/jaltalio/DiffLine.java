/*
 * Gives the per-side change kinds of one compared line, which rows and counts combine by taking
 * the left kind when it changed, else the right.
 */
package jaltalio;

/**
 * One compared line: an element and how it changed on the left and the right side.
 */
public interface DiffLine {

	NodeState getState();

	ChangeKind getLeftKind();

	ChangeKind getRightKind();

	/**
	 * @return the element the line stands for
	 */
	ModelElement getElement();

	/**
	 * @return true when the line's element was added on a side
	 */
	boolean isNewBlock();
}
