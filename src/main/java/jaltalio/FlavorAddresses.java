package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The address slots of one pair row, one per model role; empty slots hold null.
 */
final class FlavorAddresses {

	private final Map<ModelRole, ElementAddress> slots = new EnumMap<>(ModelRole.class);

	void set(ModelRole role, ElementAddress address) {
		slots.put(role, address);
	}

	ElementAddress get(ModelRole role) {
		return slots.get(role);
	}
}
