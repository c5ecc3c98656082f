/*
 * Declares what a matcher reads from a Stateflow machine: its headers, bodies, nested elements and
 * comments, and whether it can be matched.
 */
package jaltalio;

import java.util.Collection;

/**
 * A Stateflow machine as the matchers see it: its headers (data), bodies (events), nested
 * elements and comments.
 */
public interface Module extends CommentHolder {

	Collection headers();

	Collection bodies();

	Collection nested();

	boolean isMatchable();
}
