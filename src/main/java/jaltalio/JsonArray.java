/*
 * Holds the items of one JSON array with its source offset and line, and gives indexed access to
 * them as JsonNode or, with a type check, as JsonObject.
 */
package jaltalio;

import java.util.List;

final class JsonArray extends JsonNode {
    /**
     * The list is stored as passed in, and items are cast to JsonNode on each read.
     */
    private final List items;

    JsonArray(int offset, int line, List items) {
        super(offset, line);
        this.items = items;
    }

    int size() {
        return items.size();
    }

    JsonNode get(int index) {
        return (JsonNode) items.get(index);
    }

    /**
     * A non-object item throws ModelReadException instead of a ClassCastException.
     */
    JsonObject getObject(int index) throws ModelReadException {
        JsonNode item = (JsonNode) items.get(index);
        if (item instanceof JsonObject) {
            return (JsonObject) item;
        }
        throw new ModelReadException("JSON array item is not an object");
    }
}
