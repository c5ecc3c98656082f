/*
 * Wraps a parsed Number together with its source text. The numeric accessors delegate to the
 * value, while toString, equals and hashCode use only the text.
 */
package jaltalio;

/**
 * A number that keeps the text it was written as, e.g. "3.0" or "1e3", so that writing it back
 * loses nothing. Its numeric value is that of the parsed number.
 */
public final class LiteralNumber extends Number {

	private final String text;
	private final Number value;

	public LiteralNumber(String text, Number value) {
		this.text = text;
		this.value = value;
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value.longValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * Equality goes by text, so "3.0" and "3" are different keys even though doubleValue gives 3
	 * for both.
	 */
	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LiteralNumber && text.equals(((LiteralNumber) o).text);
	}
}
