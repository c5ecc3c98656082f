/*
 * Names a block's four sides and pairs each with its opposite.
 */
package jaltalio;

/**
 * Side of a block on which a port sits, before or after rotation and mirroring.
 */
public enum PortSide
{
	NORTH, EAST, SOUTH, WEST;

	/**
	 * The side across the block: north and south swap, east and west swap.
	 */
	public PortSide opposite()
	{
		switch (this) {
			case NORTH:
				return SOUTH;
			case SOUTH:
				return NORTH;
			case EAST:
				return WEST;
			// Only WEST reaches this branch, since the other three are handled above.
			default:
				return EAST;
		}
	}
}
