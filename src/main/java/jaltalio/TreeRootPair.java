/*
 * Immutable holder pairing a ChartModel target with an IdentifiedNode contributor, both fixed at
 * construction and read back through package-private getters.
 */
package jaltalio;

final class TreeRootPair {
	private final ChartModel target;
	private final IdentifiedNode contributor;

	TreeRootPair(ChartModel target, IdentifiedNode contributor) {
		this.target = target;
		this.contributor = contributor;
	}

	final ChartModel getTarget() {
		return target;
	}

	final IdentifiedNode getContributor() {
		return contributor;
	}
}
