package jaltalio;

/**
 * A Stateflow object of a chart that carries attributes, such as a port on a state boundary.
 */
public interface ChartNode extends CommentHolder
{
	/**
	 * @return the attribute of that name, or null when the object has none
	 */
	Attribute getAttribute(String name);
}
