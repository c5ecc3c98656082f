/*
 * Map from group to count, kept in enum order. get creates and stores an empty count on first use,
 * so later counts for that group land in the same object.
 */
package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The metric counts of each group of elements.
 */
public class MetricsByKey {
	private final Map<MetricKey, MetricCount> counts = new EnumMap<>(MetricKey.class);

	/**
	 * The count of a group; a group with no elements gives an empty count.
	 */
	public MetricCount get(MetricKey key) {
		return counts.computeIfAbsent(key, k -> new MetricCount());
	}
}
