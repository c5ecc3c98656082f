/*
 * Offset and line pair that readLocation returns for a JSON token.
 */
package jaltalio;

final class SourceLocation {
	final int offset;
	final int line;

	SourceLocation(int offset, int line) {
		this.offset = offset;
		this.line = line;
	}
}
