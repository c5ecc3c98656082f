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
			return left.equals(that.left) && right.equals(that.right);
		}
	}

	public int hashCode()
	{
		// The % binds before ^, so only the right hash is reduced modulo 10. The owner takes no
		// part in equality.
		return left.hashCode() ^ right.hashCode() % 10;
	}
}
