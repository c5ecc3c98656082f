/*
 * Holds a parsed JSON object's fields as name-to-JsonProperty entries and offers typed lookups
 * over them. The strict getters throw ModelReadException for a missing field or a field of the
 * wrong kind. isMissingOrNull and getStringOrDefault treat a missing field and a JSON null alike.
 */
package jaltalio;

import java.util.Map;

final class JsonObject extends JsonNode {
	private final Map fields;

	JsonObject(final int offset, final int line, final Map fields) {
		super(offset, line);
		this.fields = fields;
	}

	int size() {
		return this.fields.size();
	}

	boolean hasField(final java.lang.String name) {
		return this.fields.containsKey(name);
	}

	boolean isMissingOrNull(final java.lang.String name) {
		final JsonProperty property = (JsonProperty)this.fields.get(name);
		// Only a JsonValue holding null reports isNull, so an empty object or array counts as
		// present.
		return property == null || property.value.isNull();
	}

	JsonProperty getEntry(final java.lang.String name) {
		return (JsonProperty)this.fields.get(name);
	}

	JsonNode getNode(final java.lang.String name) throws ModelReadException {
		final JsonProperty property = (JsonProperty)this.fields.get(name);
		if (property == null) {
			throw new ModelReadException("Missing JSON field: " + name);
		} else {
			return property.value;
		}
	}

	java.lang.String getString(final java.lang.String name) throws ModelReadException {
		final Object value = this.getNode(name).getValue();
		// The parser stores numbers as their text, so a numeric field such as 42 also passes here
		// and returns "42"; a JSON null fails.
		if (!(value instanceof java.lang.String text)) {
			throw new ModelReadException("JSON field is not a string: " + name);
		} else {
			return text;
		}
	}

	JsonObject getObject(final java.lang.String name) throws ModelReadException {
		final JsonNode node = this.getNode(name);
		if (!(node instanceof JsonObject obj)) {
			throw new ModelReadException("JSON field is not an object: " + name);
		} else {
			return obj;
		}
	}

	JsonArray getArray(final java.lang.String name) throws ModelReadException {
		final JsonNode node = this.getNode(name);
		if (!(node instanceof JsonArray arr)) {
			throw new ModelReadException("JSON field is not an array: " + name);
		} else {
			return arr;
		}
	}

	java.lang.String getStringOrDefault(final java.lang.String name, final java.lang.String defaultValue)
		throws ModelReadException {
		final JsonProperty property = (JsonProperty)this.fields.get(name);
		if (property != null && !property.value.isNull()) {
			// Objects and arrays are rejected, but booleans come back through toString, so true
			// becomes "true".
			if (!(property.value instanceof JsonValue)) {
				throw new ModelReadException("JSON field is not a string: " + name);
			} else {
				final Object value = property.value.getValue();
				if (value == null) {
					return defaultValue;
				} else {
					final java.lang.String textValue = value.toString();
					return textValue;
				}
			}
		} else {
			return defaultValue;
		}
	}

	Iterable values() {
		return this.fields.values();
	}

	JsonProperty firstEntry() {
		// With the parser's insertion-ordered map this is the first field in document order; on an
		// empty object next() throws NoSuchElementException.
		return (JsonProperty)this.fields.values().iterator().next();
	}
}
