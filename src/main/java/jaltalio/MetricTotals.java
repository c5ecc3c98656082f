/*
 * Counts as strings ready for display; MetricCount implements them from its integer counters.
 */
package jaltalio;

/**
 * The counts of one row of the metrics table, as shown.
 */
public interface MetricTotals {
	String getAdded();

	String getDeleted();

	String getChanged();

	String getUnchanged();

	/** The number of differences: added, deleted and changed. */
	String getTotal();

	/** The differences as a percentage of all items, with at most one decimal. */
	String getPercentage();
}
