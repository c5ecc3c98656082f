package jaltalio;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds resources in memory
 */
public class ResourceMap {

	private final Map entries = new HashMap();

	/**
	 * Adds a resource (entry)
	 * 
	 * @param name
	 * @param data
	 */
	public void put(String name, byte[] data) {
		// A second put with the same name replaces the earlier entry.
		entries.put(name, new ByteResource(data));
	}

	/**
	 * Obtain a resource, null if not found
	 * 
	 * @param name
	 * @return
	 */
	public InputStream open(String name) {
		ByteResource it = (ByteResource) entries.get(name);
		// Each call returns a new stream positioned at the start.
		return it == null ? null : it.openStream();
	}

}
