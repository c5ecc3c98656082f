package jaltalio;

/**
 * A named data record, its data encoded as text.
 */
public class VariableEntry {

	private final String key;
	private final String value;

	public VariableEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
