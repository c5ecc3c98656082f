/*
 * Names the MATLAB release found for a Simulink release, and derives the features it supports by
 * comparing each feature's first-release name with its own.
 */
package jaltalio;

import java.util.EnumSet;

/**
 * A MATLAB release by its name, such as "R2021b", and the features it supports.
 */
public class MatlabRelease {
	private final String name;

	private MatlabRelease(String name) {
		this.name = name;
	}

	/**
	 * @return the MATLAB release that ships the Simulink release, or null when it is not known
	 */
	public static MatlabRelease fromSimulinkRelease(SimulinkRelease release) {
		String name = ReleaseRegistry.findRelease(release.toString());
		// An unknown Simulink release yields null rather than an object with a null name.
		return name == null ? null : new MatlabRelease(name);
	}

	/**
	 * The features whose first release is this one or an earlier one. Release names such as
	 * "R2015a" order as text.
	 */
	public FeatureSet getFeatures() {
		EnumSet<ReleaseFeature> features = EnumSet.noneOf(ReleaseFeature.class);
		for (ReleaseFeature feature : ReleaseFeature.values()) {
			// Text order works for names of equal width: R2015a precedes R2015b, which precedes
			// R2016a.
			if (feature.getFirstRelease().compareTo(name) <= 0) {
				features.add(feature);
			}
		}
		return new FeatureSet(features);
	}

	@Override
	public String toString() {
		return name;
	}
}
