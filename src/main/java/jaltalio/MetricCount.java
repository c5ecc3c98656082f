/*
 * Counters for one group of elements: count tallies a change kind, sum adds several counts
 * together, and the getters turn the counts into strings for the metrics table. The total counts
 * only differences, and the percentage is differences over all items.
 */
package jaltalio;

import java.util.Locale;

/**
 * How many elements of one group were added, deleted, changed or left unchanged.
 */
public class MetricCount implements MetricTotals {
	int added;
	int deleted;
	int changed;
	int unchanged;

	/**
	 * Counts one element of the given change kind.
	 */
	void count(ChangeKind kind) {
		// A null kind makes the switch throw NullPointerException; any kind other than added,
		// deleted or changed counts as unchanged.
		switch (kind) {
			case ADDED:
				added++;
				break;
			case DELETED:
				deleted++;
				break;
			case CHANGED:
				changed++;
				break;
			default:
				unchanged++;
				break;
		}
	}

	/**
	 * The counts added up; null counts are skipped.
	 */
	public static MetricCount sum(MetricCount... counts) {
		// Nulls are skipped, so calling with no arguments gives all zeros.
		MetricCount sum = new MetricCount();
		for (MetricCount count : counts) {
			if (count != null) {
				sum.added += count.added;
				sum.deleted += count.deleted;
				sum.changed += count.changed;
				sum.unchanged += count.unchanged;
			}
		}
		return sum;
	}

	public int getItemCount() {
		return added + deleted + changed + unchanged;
	}

	public int getDiffCount() {
		return added + deleted + changed;
	}

	@Override
	public String getAdded() {
		return Integer.toString(added);
	}

	@Override
	public String getDeleted() {
		return Integer.toString(deleted);
	}

	@Override
	public String getChanged() {
		return Integer.toString(changed);
	}

	@Override
	public String getUnchanged() {
		return Integer.toString(unchanged);
	}

	@Override
	public String getTotal() {
		return Integer.toString(getDiffCount());
	}

	/**
	 * No items give "0".
	 */
	@Override
	public String getPercentage() {
		int items = getItemCount();
		if (items == 0) {
			return "0";
		}
		// E.g. 3 differences among 8 items give 37.5; Locale.ROOT keeps the decimal separator a
		// dot in every locale.
		return String.format(Locale.ROOT, "%.1f", 100.0 * getDiffCount() / items);
	}
}
