/*
 * Wraps an EnumMap from model role to address; get gives null for a role never set.
 */
package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The address slots of one pair row, one per model role; empty slots hold null.
 */
final class FlavorAddresses {

	private final Map<ModelRole, ElementAddress> slots = new EnumMap<>(ModelRole.class);

	/**
	 * Keeps the place the element was read as its address in the slot of the role.
	 */
	void set(ModelRole role, ElementAddress address) {
		// A later call for the same role replaces the earlier address, and EnumMap also accepts
		// null values.
		slots.put(role, address);
	}

	ElementAddress get(ModelRole role) {
		return slots.get(role);
	}
}
