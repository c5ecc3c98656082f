/*
 * Immutable id holder. matches compares ids, while equals and hashCode stay those of Object, so
 * two refs with the same id are not equal.
 */
package jaltalio;

/**
 * Reference to a Stateflow junction by its id, e.g. the target of a transition.
 */
public final class JunctionRef
{
	private final int id;

	public JunctionRef(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * @return true when the given junction id is the referenced one
	 */
	public boolean matches(int junctionId)
	{
		return id == junctionId;
	}
}
