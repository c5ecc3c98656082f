/*
 * Stores the fields of a MATLAB struct in insertion order, keyed by name, wrapping each initial
 * value in a PropertyEntry with default flags. getText rebuilds the struct call from the stored
 * fields.
 */
package jaltalio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A MATLAB structure: named fields, each with a value. Its text is written from the fields, e.g.
 * "struct('a', 1)".
 */
public class StructValue extends TypeSignature {

	/**
	 * LinkedHashMap keeps fields in the order they were added, and getText writes them in that
	 * order. Replacing a key keeps its original place.
	 */
	private final Map<String, Attribute> entries = new LinkedHashMap<>();

	public StructValue(String name, Map<String, TypeSignature> data) {
		super(name);
		for (Map.Entry<String, TypeSignature> e : data.entrySet()) {
			entries.put(e.getKey(), new PropertyEntry(e.getKey(), e.getValue(), PropertyFlag.DEFAULT));
		}
	}

	/**
	 * Sets a field; a field of the same name is replaced.
	 */
	public void putEntry(String key, Attribute entry) {
		entries.put(key, entry);
	}

	public Map<String, Attribute> getEntries() {
		// The live map is returned, so changes made through it change the struct and its text.
		return entries;
	}

	@Override
	public String getText() {
		StringBuilder b = new StringBuilder("struct(");
		boolean first = true;
		for (Attribute a : entries.values()) {
			if (!first) {
				b.append(", ");
			}
			first = false;
			// The name comes from the attribute, not the map key, and the value is appended
			// through String.valueOf. A struct with no fields gives "struct()".
			b.append('\'').append(a.getName()).append("', ").append(a.getValue());
		}
		return b.append(')').toString();
	}
}
