/*
 * Formats numbers with spaces between them, so values 1 and 2 become "[1 2]".
 */
package jaltalio;

/**
 * A list of numbers written with spaces, e.g. "[1 2]".
 */
public class NumericVector extends NumericArray {

	public NumericVector(Number[] values) {
		super(values, format(values, " "));
	}
}
