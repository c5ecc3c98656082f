/*
 * Builds TargetLink settings as an ordered map of names to values from parsed text. parse runs
 * TextParser, copies a parsed structure through fromStruct, and reads a cell array as name and
 * value pairs through fromArray. Any other text is kept whole under the name data, and all three
 * paths keep insertion order through LinkedHashMap.
 */
package jaltalio;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * TargetLink settings of a block or model, held as a structure of named values.
 */
public class TargetLinkData extends StructValue {

	private TargetLinkData(Map<String, TypeSignature> data) {
		super("", data);
	}

	public static TargetLinkData fromStruct(StructValue value) {
		TargetLinkData data = new TargetLinkData(new LinkedHashMap<>());
		for (Map.Entry<String, Attribute> e : value.getEntries().entrySet()) {
			data.putEntry(e.getKey(), e.getValue());
		}
		return data;
	}

	/**
	 * Reads a cell array of name and value pairs, e.g. "{'output', 1, 'scaling', 'auto'}".
	 *
	 * @throws ModelReadException
	 *             if the array is not made of such pairs
	 */
	public static TargetLinkData fromArray(ArrayValue value) throws ModelReadException {
		List<TypeSignature> elements = value.getElements();
		// An odd count such as {'a', 1, 'b'} leaves a name without its value.
		if (elements.size() % 2 != 0) {
			throw new ModelReadException("TargetLink data has a name without a value: " + value.getText());
		}
		Map<String, TypeSignature> data = new LinkedHashMap<>();
		for (int i = 0; i < elements.size(); i += 2) {
			if (!(elements.get(i) instanceof StringValue)) {
				throw new ModelReadException("TargetLink data has a value where a name is expected: " + value.getText());
			}
			// Names sit at even indexes; a repeated name keeps its first position but takes the
			// later value.
			data.put(elements.get(i).asString(), elements.get(i + 1));
		}
		return new TargetLinkData(data);
	}

	/**
	 * Reads TargetLink data written as a structure or as a cell array of pairs; other text is
	 * kept whole as the entry "data".
	 */
	public static TargetLinkData parse(String text) {
		TypeSignature value = TextParser.parse(text).getValue();
		if (value instanceof StructValue) {
			return fromStruct((StructValue) value);
		}
		if (value instanceof ArrayValue) {
			// A cell array that is not made of pairs falls through and is kept as whole text
			// instead of failing.
			try {
				return fromArray((ArrayValue) value);
			} catch (ModelReadException e) {
				// kept whole below
			}
		}
		Map<String, TypeSignature> data = new LinkedHashMap<>();
		data.put("data", TextValue.create(text));
		return new TargetLinkData(data);
	}
}
