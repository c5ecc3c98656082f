/*
 * Link from a source FlavorKey to a target FlavorKey with a float weight.
 */
package jaltalio;

final class WeightedLink {
	final FlavorKey source;
	final FlavorKey target;
	final float weight;

	WeightedLink(FlavorKey source, FlavorKey target, float weight) {
		this.source = source;
		this.target = target;
		this.weight = weight;
	}
}
