/*
 * A link that crosses a subchart border and lists the sub-transitions it is made of.
 */
package jaltalio;

import java.util.List;

/**
 * A transition that crosses a subchart border, made of sub-transitions.
 */
public interface SuperTransition extends Link {

	List<SubTransition> getSubTransitions();
}
