/*
 * Leaf JSON node holding a string, Boolean or null; only a null payload makes isNull true.
 */
package jaltalio;

final class JsonValue extends JsonNode {
	private final Object value;

	JsonValue(final int offset, final int line, final Object value) {
		super(offset, line);
		this.value = value;
	}

	@Override
	boolean isNull() {
		return this.value == null;
	}

	@Override
	Object getValue() {
		return this.value;
	}
}
