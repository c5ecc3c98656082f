/*
 * Turns MATLAB value text into TypeSignature values. parse trims the text, lexes it with TextLexer
 * and reads one value through the private Reader, which keeps one token of lookahead in next.
 * value dispatches on the first token and recurses for array elements and struct fields; quoted
 * strings go to StringParser. Any failure, or text left over after the first value, makes parse
 * return the original text as a TextValue.
 */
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

	protected abstract ParsedValue parseValue() throws ModelReadException;

	/**
	 * Reads the text as one value. Text that is not one MATLAB value is kept as a text value.
	 */
	public static ParsedValue parse(String text) {
		TextLexer lexer = new TextLexer(text.trim());
		try {
			Reader reader = new Reader(lexer);
			TypeSignature result = reader.value();
			// Only a value that uses up all the text counts, so "1 2" stays text while "[1 2]"
			// becomes an array.
			if (reader.next == null) {
				return () -> result;
			}
		} catch (ModelReadException | RuntimeException e) {
			// kept as text below
		}
		// The untrimmed text is kept. Catching RuntimeException also covers the lexer's
		// unterminated string error.
		return () -> TextValue.create(text);
	}

	/**
	 * Reads values from the tokens of a {@link TextLexer}, one token ahead.
	 */
	private static final class Reader {
		final TextLexer lexer;
		TextToken next;

		Reader(TextLexer lexer) {
			this.lexer = lexer;
			next = lexer.nextToken();
		}

		TextToken take() throws ModelReadException {
			if (next == null) {
				throw new ModelReadException("Value expected");
			}
			TextToken token = next;
			next = lexer.nextToken();
			return token;
		}

		TypeSignature value() throws ModelReadException {
			TextToken first = take();
			switch (first.getType()) {
			case STRING:
				return new StringParser(first.getText()).parseValue().getValue();
			case LBRACKET:
				return array(first, TextTokenType.RBRACKET);
			case LBRACE:
				return array(first, TextTokenType.RBRACE);
			case LITERAL:
				break;
			default:
				throw new ModelReadException("Unexpected '" + first + "'");
			}
			// A struct literal followed by ( reads name and value pairs until ). For example,
			// struct('a', 1) gives field a with value 1 and keeps the text from struct through the
			// closing parenthesis.
			if ("struct".equals(first.getText()) && next != null && next.getType() == TextTokenType.LPAREN) {
				take();
				Map<String, TypeSignature> fields = new LinkedHashMap<>();
				while (!closes(TextTokenType.RPAREN)) {
					TypeSignature name = value();
					skipSeparators();
					fields.put(name.asString(), value());
				}
				return new StructValue(lexer.textBetween(first, take()), fields);
			}
			try {
				// A literal that parseNumber rejects with NumberFormatException becomes a
				// TextValue.
				return new NumericValue(Numbers.parseNumber(first.getText()));
			} catch (NumberFormatException e) {
				return TextValue.create(first.getText());
			}
		}

		private TypeSignature array(TextToken open, TextTokenType close) throws ModelReadException {
			List<TypeSignature> elements = new ArrayList<>();
			// Commas, semicolons and plain spacing all separate elements, so [1 2;3 4] gives the
			// flat list 1, 2, 3, 4.
			while (!closes(close)) {
				elements.add(value());
			}
			return new ArrayValue(lexer.textBetween(open, take()), elements);
		}

		/**
		 * Skips the separators; true when the next token is the closing one.
		 */
		private boolean closes(TextTokenType close) throws ModelReadException {
			skipSeparators();
			if (next == null) {
				throw new ModelReadException(close + " expected");
			}
			return next.getType() == close;
		}

		private void skipSeparators() {
			while (next != null && (next.getType() == TextTokenType.COMMA || next.getType() == TextTokenType.SEMICOLON)) {
				next = lexer.nextToken();
			}
		}
	}
}
