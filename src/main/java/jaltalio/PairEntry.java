/*
 * First and second weighted links that PairTable stores per key; either may be null.
 */
package jaltalio;

final class PairEntry {
	final WeightedLink first;
	final WeightedLink second;

	PairEntry(WeightedLink first, WeightedLink second) {
		this.first = first;
		this.second = second;
	}
}
