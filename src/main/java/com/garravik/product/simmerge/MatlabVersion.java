/*
 * Orders by major, then minor; the release text is only for display and takes no part, so two
 * versions with equal numbers compare as 0 whatever their names.
 */
package com.garravik.product.simmerge;

/**
 * A MATLAB release, ordered by its major and minor version numbers.
 */
public class MatlabVersion implements Comparable<MatlabVersion> {
	private final String release;
	private final int major;
	private final int minor;

	public MatlabVersion(String release, int major, int minor) {
		this.release = release;
		this.major = major;
		this.minor = minor;
	}

	@Override
	public int compareTo(MatlabVersion o) {
		int c = Integer.compare(major, o.major);
		return c != 0 ? c : Integer.compare(minor, o.minor);
	}

	@Override
	public String toString() {
		return release;
	}
}
