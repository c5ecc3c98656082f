/*
 * Keeps numbers together with their display text, which is built once at construction.
 */
package jaltalio;

import java.util.Arrays;

/**
 * A list of numbers written with commas, e.g. "[1, 2]".
 */
public class NumericArray extends TypeSignature {

	public final Number[] values;

	public NumericArray(Number[] values) {
		// Values 1 and 2 give "[1, 2]", and an empty array gives "[]".
		super(format(values, ", "));
		this.values = values;
	}

	/**
	 * Lets subclasses supply their own text, as NumericVector does with spaces.
	 */
	protected NumericArray(Number[] values, String text) {
		super(text);
		this.values = values;
	}

	static String format(Number[] values, String separator) {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				b.append(separator);
			}
			b.append(values[i]);
		}
		return b.append(']').toString();
	}

	@Override
	public int hashCode() {
		// Only the values take part in the hash, not the text.
		return Arrays.hashCode(values);
	}
}
