package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple map for Strings
 */
public class StringMap {

	private final Map map = new HashMap();

	/**
	 * Adds an item to the map
	 *
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		map.put(key, value);
	}

	/**
	 * Obtains the value for the key
	 * 
	 * @param key
	 * @return the value
	 */
	public String get(String key) {
		// Null both for a missing key and for a key stored with a null value; put replaces earlier
		// values.
		return (String) map.get(key);
	}

}
