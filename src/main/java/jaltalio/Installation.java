/*
 * Describes an installed product by name and availability; the release is null unless an
 * implementation overrides getRelease.
 */
package jaltalio;

/**
 * An installed product the program can work with, such as a MATLAB installation.
 */
public interface Installation {
	String getName();

	boolean isAvailable();

	/** @return the product's release, or null when it is not known */
	default Release getRelease() {
		return null;
	}
}
