/*
 * Holds a model's block defaults, keyed by block type, in insertion order.
 */
package jaltalio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The block defaults of a model, by block type.
 */
public class ChartRoot {

	final Registry registry = new Registry();

	/**
	 * Block defaults keyed by block type; a later default of one type replaces an earlier one.
	 */
	static final class Registry {

		private final Map<String, BlockDef> map = new LinkedHashMap<>();

		void add(BlockDef def) {
			// Putting an existing type replaces its default but keeps the position of that type's
			// first insertion.
			map.put(def.getTypeName(), def);
		}

		Map<String, BlockDef> getMap() {
			// The live map, not a copy; changes to it change the registry.
			return map;
		}
	}
}
