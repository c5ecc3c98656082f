/*
 * Holds one key and text value as given; the value is null for an attribute that had none.
 */
package jaltalio;

/**
 * A named text parameter.
 */
public class ParameterEntry {

	private final String key;
	private final String value;

	public ParameterEntry(String key, String value) {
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
