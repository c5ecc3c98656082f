package jaltalio;

/**
 * The value of an attribute. Each value keeps the text it was read from; values of one class with
 * the same text are equal, so equal values can share one instance. An .mdl file writes in quotes
 * what an .slx file gives as bare text, so a quoted and an unquoted text value with the same text
 * are of one kind and equal.
 */
public abstract class TypeSignature implements Marker3 {

	protected final String text;

	protected TypeSignature(String text) {
		this.text = text;
	}

	/**
	 * Scores two texts: EXACT gives 1 for equal texts and 0 otherwise, CLOSE gives their string
	 * similarity.
	 */
	public static float textSimilarity(String a, String b, MatchKind kind) {
		if (a.equals(b)) {
			return 1.0f;
		}
		return kind == MatchKind.EXACT ? 0.0f : StringSimilarity.similarity(a, b);
	}

	public boolean isSameKind(Marker3 o) {
		return o != null && (getClass().equals(o.getClass()) || isPlainText() && isPlainText(o));
	}

	private boolean isPlainText() {
		return getClass() == QuotedValue.class || getClass() == StringValue.class;
	}

	private static boolean isPlainText(Object o) {
		return o instanceof TypeSignature && ((TypeSignature) o).isPlainText();
	}

	/**
	 * Values of different kinds are compatible only when they are the same kind.
	 */
	public boolean isCompatible(TypeSignature o) {
		return isSameKind(o);
	}

	/**
	 * The caller checks isSameKind first. The texts are compared.
	 */
	public float similarity(Marker3 o, MatchKind p) {
		return textSimilarity(getText(), ((TypeSignature) o).getText(), p);
	}

	public String getText() {
		return text;
	}

	public String getDisplayText() {
		return text;
	}

	public String asString() {
		return getText();
	}

	/**
	 * The text used as a key, e.g. the port number of a line end.
	 */
	public String getKey() {
		return getText();
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public int hashCode() {
		String t = getText();
		return t == null ? 0 : t.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !getClass().equals(o.getClass()) && !(isPlainText() && isPlainText(o))) {
			return false;
		}
		String t = getText();
		String other = ((TypeSignature) o).getText();
		return t == null ? other == null : t.equals(other);
	}
}
