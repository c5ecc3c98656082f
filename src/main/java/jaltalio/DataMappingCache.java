/*
 * Keeps one map, shared by the whole program, from elements to their match entries, so every
 * caller gets the same entry for an element; nothing removes entries.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The match entries of all elements, shared by every registry that allows rebinding, and the
 * text form of the data mappings of a comparison.
 */
public final class DataMappingCache {

	private static final DataMappingCache INSTANCE = new DataMappingCache();

	private final Map<ModelElement, NodeEntry> mappings = new HashMap<>();

	private DataMappingCache() {
	}

	public static DataMappingCache getInstance() {
		return INSTANCE;
	}

	/**
	 * The entry of the element, made on first use.
	 */
	public NodeEntry getMapping(ModelElement node) {
		return mappings.computeIfAbsent(node, n -> new NodeEntry());
	}

	/**
	 * The three mappings and the comparison key, one per line.
	 */
	public String serialize(String left, String right, String base, Object key) {
		// A null argument becomes the text null; left A, right B, base C and key 7 give A, B, C
		// and 7 on four lines, each ending in a newline.
		return String.join("\n", left, right, base, String.valueOf(key)) + "\n";
	}
}
