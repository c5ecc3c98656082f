/*
 * Carries a macro token's type and text plus its start and end offsets; toString prints the type,
 * a colon, then the text.
 */
package jaltalio;

/**
 * One token of a macro text; text is the input from start to end, quotes included.
 */
class Token {
	final TokenType type;
	final String text;
	private final int start;
	private final int end;

	Token(TokenType type, String text, int start, int end) {
		this.type = type;
		this.text = text;
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return type + ":" + text;
	}
}
