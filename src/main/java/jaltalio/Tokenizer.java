/*
 * Reads characters one at a time from a reader and groups them into tokens: braces, quoted
 * strings, bracketed arrays and bare words. One lookahead character sits in current, and advance
 * updates it together with the line, column and offset. Whitespace and comments that run from '#'
 * to the end of the line are skipped after every token, so hasMore reports whether another token
 * is left. Read errors are rethrown unchecked by sneakyThrow.
 */
package jaltalio;

import java.io.BufferedReader;
import java.io.EOFException;

/**
 * Breaks the stream into tokens
 */
public class Tokenizer {

	private final BufferedReader reader;

	/**
	 * Lookahead character; -1 once the stream ends.
	 */
	private int current = 0;
	private boolean hasMore = true;

	/**
	 * Line starts at 1, and the first character gets column 1 and offset 0; all three become -1 at
	 * end of stream.
	 */
	private int line = 1;
	private int column = 0;
	private int offset = -1;

	/**
	 * Start of the last token, used by error messages.
	 */
	private int tokenLine = -1;
	private int tokenColumn = -1;
	private int tokenOffset = -1;

	/**
	 * Count of characters read; unlike offset it is never set to -1.
	 */
	private long position; // Long.MAX_VALUE is 8 EiB of Unicode

	public static String withLocation(Tokenizer tokens, String text) {
		return formatMessage(tokens.getTokenLine(), tokens.getTokenColumn(), text);
	}

	public static String formatMessage(int line, int column, String text) {
		StringBuilder bld = new StringBuilder();
		bld.append("[Line ");
		bld.append(line);
		bld.append(':');
		bld.append(column);
		bld.append("] ");
		bld.append(text);
		return bld.toString();
	}

	public Tokenizer(BufferedReader reader) {
		this.reader = reader;
		this.position = 0;
		// Loads the first character so current is valid before the first nextToken call.
		advance(); // prime
		skipWhitespace();
	}

	/**
	 * Needs hasMore to be true; otherwise an EOFException is thrown.
	 */
	public ModelToken nextToken() throws EOFException, PositionException {
		if (!hasMore) {
			throw new EOFException("No tokens remaining in stream");
		}

		// Taken before any character is consumed, so it marks where the token begins.
		tokenLine = line;
		tokenColumn = column;
		tokenOffset = offset;

		ModelToken result;
		if (isDelimiter(current)) {
			switch (current) {
			case '{':
			case '}':
				result = new CodePointValue(current);
				advance();
				break;
			case '\"':
				// Adjacent quoted strings are joined into one token
				StringBuilder builder = new StringBuilder("\"");
				// Adjacent strings are merged, so two quoted strings holding a and b, separated by
				// spaces or comments, become one token holding ab.
				while (current == '\"') {
					readQuoted(builder);
					skipWhitespace();
				}
				builder.append("\"");

				result = new QuotedToken(StringCache.intern(builder.toString()));
				break;
			case '[':
				result = readArray();
				break;
			case ']':
				// A closing bracket is only valid inside readArray.
				throw new PositionException(tokenLine, tokenColumn,
						"Encountered array terminator (\']\') without an open array");
			default:
				throw new UnsupportedOperationException("Unsupported delimiter codepoint: " + current);
			}
		} else {
			StringBuilder bld = new StringBuilder();

			// '#' inside a bare word is part of the word and does not start a comment.
			while (hasMore && !isWhitespace(current) && !isDelimiter(current)) {
				bld.appendCodePoint(current);
				advance();
			}

			result = new BareToken(StringCache.intern(bld.toString()));
		}

		// After this, hasMore is false only when no token remains.
		skipWhitespace();
		return result;
	}

	private void skipWhitespace() {
		for (;;) {
			if (hasMore && isWhitespace(current)) {
				while (hasMore && isWhitespace(current)) {
					advance();
				}
			} else if (current == '#') {
				// The newline is left in place; the next pass of the loop skips it as whitespace.
				while (hasMore && !isNewline(current)) {
					advance();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Reads a quoted string into a StringBuilder
	 * 
	 * @param builder
	 * @throws DetailedPositionException
	 */
	private void readQuoted(StringBuilder builder) {
		try {
			// opening quote
			boolean bslash = false;
			advance();
			// A backslash is kept and makes the following quote literal, so a backslash followed
			// by a quote does not end the string.
			while (bslash || current != '\"') {
				// End of stream before the closing quote is reported at the token's start.
				if (!hasMore) {
					throw new DetailedPositionException(tokenLine, tokenColumn, "String token is incomplete",
							builder.toString());
				}
				if (bslash) {
					bslash = false;
					// escape sequences are kept as written
					builder.appendCodePoint(current);
				} else {
					if (current == '\\') {
						bslash = true;
					}
					builder.appendCodePoint(current);
				}
				advance();
			}
			// closing quote
			advance();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * will read the array up to, and including, the closing ]
	 * 
	 * @return
	 */
	private ModelToken readArray() {
		try {
			StringList sl = new StringList();
			if (current != '[') {
				throw new IllegalArgumentException("readArray called when not in array");
			}
			advance(); // consume leading array open marker
			while (isWhitespace(current)) {
				advance();
			}

			while (current != ']') {
				StringBuilder sb = new StringBuilder();
				// Elements are split only by whitespace, so '#' and braces stay inside an element;
				// for example, an array of 1 2 3 gives the elements "1", "2" and "3".
				while ((current != ']') && !isWhitespace(current)) {
					// At end of stream current is -1, which is neither whitespace nor ']', so an
					// unclosed array always ends here.
					if (!hasMore) {
						throw new DetailedPositionException(tokenLine, tokenColumn, "Array token is incomplete",
								sl.getRaw());
					}
					sb.appendCodePoint(current);
					advance();
				}
				sl.add(StringCache.intern(sb.toString()));
				// advance until not whitespace
				while (isWhitespace(current)) {
					advance();
				}
			}

			advance(); // consume close array

			return sl;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static boolean isNewline(final int codePoint) {
		return (codePoint == '\n') || (codePoint == '\r');
	}

	private static boolean isWhitespace(final int codePoint) {
		return (codePoint == ' ') || (codePoint == '\t') || isNewline(codePoint);
	}

	private static boolean isDelimiter(final int codePoint) {
		return (codePoint == '{') || (codePoint == '}') || (codePoint == '\"') || (codePoint == '[')
				|| (codePoint == ']');
	}

	private void advance() {
		try {
			// The line count moves on when the character after a '\n' is read; a lone '\r' does
			// not start a new line.
			if (current == '\n') {
				line++;
				column = 0;
			}
			current = reader.read();

			// end of stream
			if (current < 0) {
				line = column = offset = -1;
				hasMore = false;
			} else {

				// Update position

				offset++;
				column++;
				position++;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public boolean hasMore() { return hasMore; }
	public int getLine() { return line; }
	public int getTokenLine() { return tokenLine; }
	public int getTokenColumn() { return tokenColumn; }
	public int getTokenOffset() { return tokenOffset; }
	public long getOffset() { return position; }

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast is unchecked at run time, so a checked exception passes through unchanged;
		// callers write throw to satisfy the compiler.
		throw (T) t;
	}
}
