package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads MATLAB values written as text: quoted strings, numbers, arrays and cell arrays, and
 * structures made with struct(...).
 */
public abstract class TextParser {

	protected final String value;

	protected TextParser(String value) {
		this.value = value;
	}

	protected abstract ParsedValue parseValue() throws ModelException2;

	/**
	 * Reads the text as one value. Text that is not one MATLAB value is kept as a text value.
	 */
	public static ParsedValue parse(String text) {
		Reader reader = new Reader(text.trim());
		try {
			TypeSignature result = reader.value();
			reader.skipSpace();
			if (reader.pos == reader.text.length()) {
				return () -> result;
			}
		} catch (ModelException2 | RuntimeException e) {
			// kept as text below
		}
		return () -> TextValue.create(text);
	}

	private static final class Reader {
		final String text;
		int pos;

		Reader(String text) {
			this.text = text;
		}

		void skipSpace() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		TypeSignature value() throws ModelException2 {
			skipSpace();
			if (pos >= text.length()) {
				throw new ModelException2("Value expected");
			}
			char c = text.charAt(pos);
			int start = pos;
			if (c == '\'') {
				pos++;
				while (pos < text.length()) {
					if (text.charAt(pos) == '\'') {
						if (pos + 1 < text.length() && text.charAt(pos + 1) == '\'') {
							pos++;
						} else {
							break;
						}
					}
					pos++;
				}
				pos++;
				return new StringParser(text.substring(start, Math.min(pos, text.length()))).parseValue().getValue();
			}
			if (c == '[' || c == '{') {
				char close = c == '[' ? ']' : '}';
				pos++;
				List<TypeSignature> elements = new ArrayList<>();
				while (true) {
					skipSeparators();
					if (pos >= text.length()) {
						throw new ModelException2("Array is not closed");
					}
					if (text.charAt(pos) == close) {
						pos++;
						return new ArrayValue(text.substring(start, pos), elements);
					}
					elements.add(value());
				}
			}
			if (text.startsWith("struct(", pos)) {
				pos += "struct(".length();
				Map<String, TypeSignature> fields = new LinkedHashMap<>();
				while (true) {
					skipSeparators();
					if (pos < text.length() && text.charAt(pos) == ')') {
						pos++;
						return new StructValue(text.substring(start, pos), fields);
					}
					TypeSignature name = value();
					skipSeparators();
					fields.put(name.asString(), value());
				}
			}
			while (pos < text.length() && ",;[]{}()' \t\r\n".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			String token = text.substring(start, pos);
			if (token.isEmpty()) {
				throw new ModelException2("Unexpected '" + c + "'");
			}
			try {
				return new NumericValue(Numbers.parseNumber(token));
			} catch (NumberFormatException e) {
				return TextValue.create(token);
			}
		}

		private void skipSeparators() {
			while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ','
					|| text.charAt(pos) == ';')) {
				pos++;
			}
		}
	}
}
