/*
 * Junction with an id, named attributes and comments; getJunctionData wraps the id in a new
 * JunctionRef on each call, and such refs are compared by id through matches.
 */
package jaltalio;

/**
 * A Stateflow junction of a chart; its "position" attribute holds [x, y, radius].
 */
public interface JunctionNode extends CommentHolder
{
	int getId();

	/**
	 * @return the attribute of that name, or null when the junction has none
	 */
	Attribute getAttribute(String name);

	/**
	 * @return the reference to this junction by its id
	 */
	default JunctionRef getJunctionData()
	{
		return new JunctionRef(getId());
	}
}
