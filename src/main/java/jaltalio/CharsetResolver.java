/*
 * Static helpers that turn a character set name into a Charset, with null in place of the
 * exceptions, or give the JVM's default character set.
 */
package jaltalio;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Finds the character set a model file names.
 */
public final class CharsetResolver {

	private CharsetResolver() {
	}

	/**
	 * The character set with the name, e.g. "UTF-8" or "windows-1252"; null when the name is not
	 * supported.
	 */
	public static Charset lookup(String name) {
		try {
			return Charset.forName(name);
		} catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
			return null;
		}
	}

	/**
	 * The default character set of the running JVM.
	 */
	public static Charset platformDefault() {
		return Charset.defaultCharset();
	}
}
