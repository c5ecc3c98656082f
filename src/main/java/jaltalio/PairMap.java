/*
 * Maps an unordered pair to a value: put(a, b, v) and get(b, a) find one entry, since PairKey
 * ignores order. Null keys throw in hashCode.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

public class PairMap
{
	Map entries = new HashMap();

	public void put(Object left, Object right, Object value)
	{
		PairKey key = new PairKey(this, left, right);
		entries.put(key, value);
	}

	public Object get(Object left, Object right)
	{
		PairKey key = new PairKey(this, left, right);
		return entries.get(key);
	}
}
