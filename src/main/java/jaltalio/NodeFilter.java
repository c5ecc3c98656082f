/*
 * A predicate that tells whether a node of a difference tree is shown.
 */
package jaltalio;

/**
 * Decides whether a node of a difference tree is shown.
 */
public interface NodeFilter<T> {

	boolean matches(T node);
}
