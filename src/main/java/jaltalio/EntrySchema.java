/*
 * Converts in both directions; parse may throw on text it cannot read.
 */
package jaltalio;

/**
 * Converts a setting's value to and from the text stored in its {@link IniFile}.
 */
public interface EntrySchema {
	Object parse(String text) throws Exception;

	String format(Object value);
}
