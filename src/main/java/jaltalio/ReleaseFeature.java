/*
 * Each constant stores the name of its first release as a string; the enum itself compares no
 * releases.
 */
package jaltalio;

/**
 * A feature that needs a MATLAB release or later.
 */
public enum ReleaseFeature {
	/** Peer Review Files: R2015a on. */
	PEER_REVIEW("R2015a");

	private final String firstRelease;

	ReleaseFeature(String firstRelease) {
		this.firstRelease = firstRelease;
	}

	/** The first release with the feature, such as "R2015a". */
	String getFirstRelease() {
		return firstRelease;
	}
}
