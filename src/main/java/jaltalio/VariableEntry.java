package jaltalio;

/**
 * A named data record, its data encoded as text.
 */
public class VariableEntry extends ParameterEntry {

	public VariableEntry(String key, String value) {
		super(key, value);
	}
}
