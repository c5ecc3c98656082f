/*
 * Holds one pair-file row as fixed values: of passes its arguments unchanged to the private
 * constructor, and each accessor returns one field as stored, so nulls and addresses come back
 * exactly as given.
 */
package jaltalio;

/**
 * One row of a pair file: the addresses of the element in the base, target and contributor
 * models, the role of the element the row is keyed by, and its two pairs with their similarity
 * codes (null when absent).
 */
final class PairSpec {

	final ElementAddress base;
	final ElementAddress target;
	final ElementAddress contributor;
	/**
	 * Read back through role(); it names which of the three models the row is keyed by.
	 */
	final ModelRole key;
	/**
	 * The pair codes and their similarity strings sit in two fixed slots, first and second, each
	 * stored as given, null included.
	 */
	final String firstPair;
	final String firstSimilarity;
	final String secondPair;
	final String secondSimilarity;

	private PairSpec(ElementAddress base, ElementAddress target, ElementAddress contributor, ModelRole key,
			String firstPair, String firstSimilarity, String secondPair, String secondSimilarity) {
		this.base = base;
		this.target = target;
		this.contributor = contributor;
		this.key = key;
		this.firstPair = firstPair;
		this.firstSimilarity = firstSimilarity;
		this.secondPair = secondPair;
		this.secondSimilarity = secondSimilarity;
	}

	static PairSpec of(ElementAddress base, ElementAddress target, ElementAddress contributor, ModelRole key,
			String firstPair, String firstSimilarity, String secondPair, String secondSimilarity) {
		return new PairSpec(base, target, contributor, key, firstPair, firstSimilarity, secondPair, secondSimilarity);
	}

	ElementAddress baseAddress() {
		return base;
	}

	ElementAddress targetAddress() {
		return target;
	}

	ElementAddress contributorAddress() {
		return contributor;
	}

	ModelRole role() {
		return key;
	}

	String firstPairCode() {
		return firstPair;
	}

	String firstPairSimilarity() {
		return firstSimilarity;
	}

	String secondPairCode() {
		return secondPair;
	}

	String secondPairSimilarity() {
		return secondSimilarity;
	}
}
