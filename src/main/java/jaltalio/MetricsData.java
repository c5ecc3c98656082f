package jaltalio;

/**
 * The metrics of a comparison: per group of elements, how many were added, deleted, changed or
 * left unchanged, counted over the rows of the result tree.
 */
public class MetricsData {
	private final MetricsByKey metricsByKey = new MetricsByKey();
	private final MetricCount totals = new MetricCount();

	/**
	 * Counts every row below root; the change of root's own element counts as the root system.
	 */
	public MetricsData(DiffItem root) {
		if (root != null) {
			ExactMatch match = root.getMatch();
			ChangeKind own = match == null ? ChangeKind.UNCHANGED
					: match.getLeftKind() != ChangeKind.UNCHANGED ? match.getLeftKind() : match.getRightKind();
			metricsByKey.get(MetricKey.rootSystem).count(own);
			totals.count(own);
			for (Object child : root.getChildren()) {
				collect((DiffItem) child);
			}
		}
	}

	private void collect(DiffItem item) {
		ChangeKind kind = item.getChangeKind();
		metricsByKey.get(keyOf(item)).count(kind);
		totals.count(kind);
		for (Object child : item.getChildren()) {
			collect((DiffItem) child);
		}
	}

	/**
	 * Lines are counted as lines, every other element as a block.
	 */
	private static MetricKey keyOf(DiffItem item) {
		ExactMatch match = item.getMatch();
		ModelElement element = match == null ? null
				: match.getTargetElement() != null ? match.getTargetElement() : match.getContributorElement();
		return element instanceof Link ? MetricKey.line : MetricKey.block;
	}

	/**
	 * The progress label shown while the metrics are written.
	 */
	public String getLabel() {
		return "Metrics";
	}

	public MetricsByKey getMetricsByKey() {
		return metricsByKey;
	}

	public MetricTotals getTotals() {
		return totals;
	}
}
