/*
 * A single ERROR level is all a licence panel input check can report.
 */
package jaltalio;

/**
 * Severity of a licence panel input check.
 */
enum Severity {
	ERROR
}
