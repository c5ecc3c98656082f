/*
 * With no arguments, the plain message lookup is used; otherwise the formatted lookup fills in the
 * arguments.
 */
package jaltalio;

/**
 * Localized texts of the results window: a message looked up and filled with its arguments.
 */
public final class Formatter {

	private Formatter() {
	}

	public static String format(Enum key, Object... args) {
		return args.length == 0 ? Localizer.lookupMessage(key) : Localizer.lookupFormattedMessage(key, args);
	}
}
