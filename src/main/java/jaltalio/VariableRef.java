package jaltalio;

/**
 * A MATLAB workspace variable named in a variable mapping.
 */
public class VariableRef {
	private final String name;

	public VariableRef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
