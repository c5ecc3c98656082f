/*
 * Base for parsed JSON nodes, carrying source offset and line; by default non-null and valueless.
 */
package jaltalio;

abstract class JsonNode {
	final int offset;
	final int line;

	JsonNode(final int offset, final int line) {
		this.offset = offset;
		this.line = line;
	}

	boolean isNull() {
		return false;
	}

	Object getValue() {
		return null;
	}
}
