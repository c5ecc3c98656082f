package jaltalio;

class PairKey
{
	final PairMap owner;
	Object left;
	Object right;

	public PairKey(PairMap owner, Object left, Object right)
	{
		this.owner = owner;
		this.left = left;
		this.right = right;
	}

	public boolean equals(Object obj)
	{
		if (obj == null || !obj.getClass().equals(getClass()))
			return false;
		else
		{
			PairKey that = (PairKey)obj;
			return (left.equals(that.left) && right.equals(that.right))
				|| (left.equals(that.right) && right.equals(that.left));
		}
	}

	public int hashCode()
	{
		// Both hashes are combined symmetrically, so the order of the pair does not matter. The owner takes no
		// part in equality.
		return left.hashCode() ^ right.hashCode();
	}
}
