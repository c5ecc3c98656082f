/*
 * Marks a region of text by start offset and length. It also carries a one-character status that a
 * diff can set afterwards.
 */
package jaltalio;

public class TextSpan {

	private final int start;
	private final int length;
	/**
	 * Holds the char value 0 until setStatus is called.
	 */
	private char status;
	
	public TextSpan(int start, int length) {
		this.start=start;
		this.length=length;
	}

	public int getLength() {
		return length;
	}

	public int getStart() {
		return start;
	}

	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "start: " + start + " length: " + length + " status: " + String.valueOf(status);
	}
	
	
}
