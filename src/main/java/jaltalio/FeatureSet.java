/*
 * Keeps its own EnumSet copy of the features it is given and answers whether one feature is among
 * them.
 */
package jaltalio;

import java.util.EnumSet;
import java.util.Set;

/**
 * The features a MATLAB release supports.
 */
public class FeatureSet {
	private final Set<ReleaseFeature> features;

	FeatureSet(Set<ReleaseFeature> features) {
		this.features = EnumSet.copyOf(features);
	}

	public boolean supports(ReleaseFeature feature) {
		return features.contains(feature);
	}
}
