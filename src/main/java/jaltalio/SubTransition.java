/*
 * A link that forms one part of a SuperTransition. Its parts are listed by getSubTransitions.
 */
package jaltalio;

/**
 * A part of a super-transition.
 */
public interface SubTransition extends Link {

	boolean isConnected();
}
