package jaltalio;

/**
 * A failed check of a licence panel input, with the message to show.
 */
final class ValidationResult {
	final Severity severity;
	final String message;

	ValidationResult(Severity severity, String message) {
		this.severity = severity;
		this.message = message;
	}
}
