/*
 * Decodes an association string into pairs keyed by role and element address, and resolves them
 * against base, target and contributor element trees. load must run before resolve: it indexes
 * each of the three sources by address, then for each decoded spec checks that its key is unique
 * and parses up to two pair links. resolve looks up an element's entry and turns each stored link
 * back into a Match of two model elements. reset drops all state so isLoaded reports false again.
 */
package jaltalio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class PairTable {
	/**
	 * Maps FlavorKey to PairEntry; it stays null until load runs, which is what isLoaded checks.
	 */
	private Map pairs;
	private Map baseElements;
	private Map targetElements;
	private Map contributorElements;

	boolean isLoaded() {
		return pairs != null;
	}

	void reset() {
		pairs = null;
		baseElements = null;
		targetElements = null;
		contributorElements = null;
	}

	String join(Map matches,
				Function resolve,
				boolean emitWeights) {
		return AssociationCodec.encodeAssociations(matches, resolve, emitWeights);
	}

	void load(String associations,
			  ElementSource base,
			  ElementSource target,
			  ElementSource contributor) {
		List specs = AssociationCodec.decode(associations);
		baseElements = ElementCollector.indexByAddress(base);
		targetElements = ElementCollector.indexByAddress(target);
		contributorElements = ElementCollector.indexByAddress(contributor);
		pairs = new HashMap();
		Set seenFlavors = new HashSet();
		for (PairSpec spec : (List<PairSpec>) specs) {
			// The spec's own role and its address for that role form the key; a second spec with
			// the same key aborts loading.
			FlavorKey key = addressOf(spec.role(), spec);
			if (!seenFlavors.add(key)) {
				throw new IllegalArgumentException("Duplicate entry for " + key);
			}
			WeightedLink first = parsePair(spec.firstPairCode(), spec.firstPairSimilarity(), spec);
			WeightedLink second = parsePair(spec.secondPairCode(), spec.secondPairSimilarity(), spec);
			pairs.put(key, new PairEntry(first, second));
		}
	}

	NodeEntry resolve(ModelElement element, ModelRole flavor) {
		ElementAddress address = element.getKey();
		if (address == null) {
			throw new IllegalStateException("No element address for " + element);
		}
		if (flavor == null) {
			throw new IllegalStateException("No tree flavor for " + element);
		}
		// A missing entry gives null rather than an error; the element's address and role must
		// match a key stored by load.
		PairEntry entry = (PairEntry)pairs.get(new FlavorKey(flavor, address));
		if (entry == null) {
			return null;
		}
		return new NodeEntry(toPairResult(entry.first),
			toPairResult(entry.second));
	}

	private Match toPairResult(WeightedLink link) {
		if (link == null) {
			return null;
		}
		return new Match(
			elementFor(link.source),
			elementFor(link.target),
			link.weight);
	}

	private WeightedLink parsePair(String code,
								   String weightCode,
								   PairSpec spec) {
		if (code == null) {
			return null;
		}
		// A pair code names two distinct roles by letter, e.g. "BT" links the spec's base address
		// to its target address, while "BB", "BX" or a three-letter code is rejected.
		if (code.length() != 2) {
			throw new IllegalArgumentException("Unknown pair token: " + code);
		}
		ModelRole first = flavorFor(code.charAt(0));
		ModelRole second = flavorFor(code.charAt(1));
		if (first == null || second == null || first == second) {
			throw new IllegalArgumentException("Unknown pair token: " + code);
		}
		FlavorKey source = addressOf(first, spec);
		FlavorKey target = addressOf(second, spec);
		// With no weight code the link weight is 1.
		float weight = weightCode == null
			? 1f
			: LineSimilarity.fromCode(weightCode).getThreshold();
		return new WeightedLink(source, target, weight);
	}

	private static ModelRole flavorFor(char code) {
		switch (code) {
			case 'B': return ModelRole.Base;
			case 'T': return ModelRole.Target;
			case 'C': return ModelRole.Contributor;
			default: return null;
		}
	}

	private FlavorKey addressOf(ModelRole flavor,
								PairSpec spec) {
		ElementAddress address;
		switch (flavor) {
			case Base: address = spec.baseAddress(); break;
			case Target: address = spec.targetAddress(); break;
			case Contributor: address = spec.contributorAddress(); break;
			default: throw new IllegalArgumentException("flavor");
		}
		// Every address a pair refers to must be present in the spec and point to an existing
		// element of that role, so elementFor later finds each linked element.
		if (address == null || !address.isPresent()) {
			throw new IllegalArgumentException(
				"Missing " + flavor + " address");
		} else {
			ElementAddress address2 = address;
			if (elementMap(flavor).get(address2) == null) {
				throw new IllegalArgumentException(
					"No element at " + address.getElementName() + " " + address.getElementIndex());
			}
			return new FlavorKey(flavor, address2);
		}
	}

	private ModelElement elementFor(FlavorKey key) {
		ModelElement result = (ModelElement)elementMap(key.getRole()).get(key.getKey());
		if (result == null) {
			throw new IllegalStateException("No element at " + key);
		}
		return result;
	}

	private Map elementMap(ModelRole flavor) {
		switch (flavor) {
			case Base: return baseElements;
			case Target: return targetElements;
			case Contributor: return contributorElements;
			default: throw new IllegalArgumentException("flavor");
		}
	}
}
