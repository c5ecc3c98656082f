/*
 * Holds a preset's name together with the kind and value of its setup script. toRef builds a new
 * ResourceRef from kind and value on every call, and toString shows the name in lists.
 */
package jaltalio;

/**
 * A named setup script, saved as a preset: a script file or MATLAB commands.
 */
public class ThemeSetting {

	private final String name;
	private final ResourceKind kind;
	private final String value;

	public ThemeSetting(String name, ResourceKind kind, String value) {
		this.name = name;
		this.kind = kind;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * The setup script of this preset.
	 */
	public ResourceRef toRef() {
		return new ResourceRef(kind, value);
	}

	/**
	 * The name, as lists show it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
