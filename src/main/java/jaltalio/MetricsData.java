/*
 * Built once from a result tree: the root's own change and every descendant row are tallied both
 * under their group and in a running total. keyOf picks the group by walking up from the row's
 * element, and the per-group and total counts are then exposed for the report.
 */
package jaltalio;

/**
 * The metrics of a comparison: per group of elements, how many were added, deleted, changed or
 * left unchanged, counted over the rows of the result tree.
 */
public class MetricsData {
	private final MetricsByKey metricsByKey = new MetricsByKey();
	private final MetricCount totals = new MetricCount();

	/**
	 * Counts every row below root, and the change of root's own element, the model, under the
	 * group of each row's element.
	 */
	public MetricsData(DiffItem root) {
		if (root != null) {
			ExactMatch match = root.getMatch();
			ChangeKind own = match == null ? ChangeKind.UNCHANGED
					: match.getLeftKind() != ChangeKind.UNCHANGED ? match.getLeftKind() : match.getRightKind();
			metricsByKey.get(keyOf(root)).count(own);
			totals.count(own);
			for (Object child : root.getChildren()) {
				collect((DiffItem) child);
			}
		}
	}

	private void collect(DiffItem item) {
		// Descendants use the row's own change kind rather than the root's left-or-right rule.
		ChangeKind kind = item.getChangeKind();
		metricsByKey.get(keyOf(item)).count(kind);
		totals.count(kind);
		for (Object child : item.getChildren()) {
			collect((DiffItem) child);
		}
	}

	/**
	 * The group of the row's element: configuration parameters and Stateflow objects by the part
	 * of the model they lie in, lines with their branches, annotations, the top system, the other
	 * elements of a system as blocks, and the model and what lies outside its systems as model
	 * properties.
	 */
	private static MetricKey keyOf(DiffItem item) {
		ExactMatch match = item.getMatch();
		ModelElement element = match == null ? null
				: match.getTargetElement() != null ? match.getTargetElement() : match.getContributorElement();
		if (element == null)
			return MetricKey.block;
		boolean inSystem = false;
		// Walks from the element up to the top: a configuration set or a Stateflow ancestor
		// decides the group at once, and inSystem records whether any strict ancestor is a System.
		for (ModelElement e = element; e != null; e = e.getParent()) {
			if (e instanceof ConfigSetElement || e instanceof ConfigSetInfoElement)
				return MetricKey.configParams;
			if ("Stateflow".equals(e.getKind()))
				return MetricKey.stateflow;
			// The element itself is excluded, so a top-level System becomes the root system while
			// a System nested in another counts as a block.
			inSystem |= e != element && "System".equals(e.getKind());
		}
		switch (element.getKind()) {
		case "Line":
		case "Branch":
			return MetricKey.line;
		case "Annotation":
			return MetricKey.annotation;
		case "System":
			return inSystem ? MetricKey.block : MetricKey.rootSystem;
		default:
			// Elements under no System, such as the model itself, count as model properties.
			return inSystem ? MetricKey.block : MetricKey.modelProps;
		}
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
