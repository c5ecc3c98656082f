/*
 * Holds one JSON member: its key, the line and column where it appears, and its parsed value.
 */
package jaltalio;

final class JsonProperty {
    final String name;
    final int line;
    final int column;
    final JsonNode value;

    JsonProperty(String name, int line, int column, JsonNode value) {
        this.name = name;
        this.line = line;
        this.column = column;
        this.value = value;
    }
}
