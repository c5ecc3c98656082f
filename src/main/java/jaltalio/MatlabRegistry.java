/*
 * A subclass with a private constructor; callers reach the shared instance through the inherited
 * static get.
 */
package jaltalio;

/**
 * The window's name for {@link MatlabInstallRegistry}.
 */
public final class MatlabRegistry extends MatlabInstallRegistry {
	private MatlabRegistry() {
	}
}
