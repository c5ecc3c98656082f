/*
 * Immutable wrapper whose toString returns the given name unchanged, for display.
 */
package jaltalio;

/**
 * The release of an installed product, such as "R2023b", shown by its name.
 */
public final class Release {
	private final String name;

	public Release(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
