/*
 * Immutable one-based difference number, which DiffModel stores on each changed match and maps
 * back to a row by subtracting one.
 */
package jaltalio;

/**
 * The number of a difference in a report, counted from 1 in tree order.
 */
public class DiffNum {
	private final int number;

	public DiffNum(int number) {
		this.number = number;
	}

	public int intValue() {
		return number;
	}

	@Override
	public String toString() {
		return Integer.toString(number);
	}
}
