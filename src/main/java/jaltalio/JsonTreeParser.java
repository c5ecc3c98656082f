/*
 * Reads a JSON document with Jackson's streaming parser into a tree of JsonObject, JsonArray and
 * JsonValue nodes, each tagged with the character offset and line where it starts. parse demands
 * exactly one top-level object. parseObject and parseArray recurse through parseValue; each is
 * entered with its start token current and returns with its end token current, so the caller's
 * nextToken moves past it. @SneakyThrows lets ModelReadException and IOException escape
 * undeclared.
 */
package jaltalio;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

final class JsonTreeParser {
	private static final JsonFactory factory = new JsonFactory();

	@SneakyThrows
	static JsonObject parse(final java.lang.String json) {
		try (JsonParser jsonParser = factory.createParser(new StringReader(json))) {
			if (jsonParser.nextToken() != JsonToken.START_OBJECT) {
				throw new ModelReadException("Unexpected JSON package part root");
			} else {
				final JsonObject root = parseObject(jsonParser);
				if (jsonParser.nextToken() != null) {
					throw new ModelReadException("Unexpected JSON package part root");
				} else {
					return root;
				}
			}
		}
	}

	@SneakyThrows
	private static JsonObject parseObject(final JsonParser jsonParser) {
		final SourceLocation location = readLocation(jsonParser);
		// A LinkedHashMap keeps fields in document order; a repeated name keeps its first position
		// but takes the later value.
		final Map fields = new LinkedHashMap();

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new ModelReadException("Expected a JSON field name");
			}

			final java.lang.String name = jsonParser.currentName();
			// Read while the parser still sits on the field name, so the property's offset and
			// line mark where its name starts, not its value.
			final SourceLocation valueLoc = readLocation(jsonParser);
			jsonParser.nextToken();
			fields.put(name, new JsonProperty(name, valueLoc.offset, valueLoc.line, parseValue(jsonParser)));
		}

		return new JsonObject(location.offset, location.line, fields);
	}

	@SneakyThrows
	private static JsonArray parseArray(final JsonParser jsonParser) {
		final SourceLocation location = readLocation(jsonParser);
		final List items = new ArrayList();

		while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
			items.add(parseValue(jsonParser));
		}

		return new JsonArray(location.offset, location.line, items);
	}

	@SneakyThrows
	private static JsonNode parseValue(final JsonParser jsonParser) {
		final JsonToken token = jsonParser.getCurrentToken();
		if (token == JsonToken.START_OBJECT) {
			return parseObject(jsonParser);
		} else if (token == JsonToken.START_ARRAY) {
			return parseArray(jsonParser);
		} else {
			final SourceLocation location = readLocation(jsonParser);
			if (token == JsonToken.VALUE_STRING) {
				return new JsonValue(location.offset, location.line, jsonParser.getText());
			} else if (token != JsonToken.VALUE_NUMBER_INT && token != JsonToken.VALUE_NUMBER_FLOAT) {
				if (token == JsonToken.VALUE_TRUE) {
					return new JsonValue(location.offset, location.line, Boolean.TRUE);
				} else if (token == JsonToken.VALUE_FALSE) {
					return new JsonValue(location.offset, location.line, Boolean.FALSE);
				} else if (token == JsonToken.VALUE_NULL) {
					return new JsonValue(location.offset, location.line, null);
				} else {
					throw new ModelReadException("Unexpected JSON token: " + token);
				}
			} else {
				return new JsonValue(location.offset, location.line, jsonParser.getText());
			}
		}
	}

	@SneakyThrows
	private static SourceLocation readLocation(final JsonParser jsonParser) {
		final JsonLocation location = jsonParser.currentTokenLocation();
		final long offsetValue = location.getCharOffset();
		final int lineNrValue = location.getLineNr();
		// Jackson reports -1 for an unknown offset; that, or an offset beyond int range, is
		// rejected rather than cut down by the cast.
		if (offsetValue >= 0L && offsetValue <= 2147483647L) {
			if (lineNrValue < 1) {
				throw new ModelReadException("JSON token line is out of range: " + lineNrValue);
			} else {
				return new SourceLocation((int)offsetValue, lineNrValue);
			}
		} else {
			throw new ModelReadException("JSON token offset is out of range: " + offsetValue);
		}
	}
}
