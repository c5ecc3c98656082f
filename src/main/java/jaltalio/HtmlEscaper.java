/*
 * Static helper that delegates to the OWASP Java Encoder's HTML encoding and maps null to an empty
 * string.
 */
package jaltalio;

import org.owasp.encoder.Encode;

/**
 * Escapes text for HTML element content and quoted attribute values.
 */
public class HtmlEscaper {

	private HtmlEscaper() {
	}

	/**
	 * Escapes &amp;, &lt;, &gt;, " and '; null gives "".
	 */
	public static String escape(String text) {
		return text == null ? "" : Encode.forHtml(text);
	}
}
