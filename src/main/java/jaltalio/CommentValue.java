/*
 * A value that gives the comment holder it belongs to.
 */
package jaltalio;

/**
 * A value that refers to the comment holder it belongs to.
 */
public interface CommentValue extends ModelElement {

	CommentHolder getComment();
}
