/*
 * Exposes the text by which a value that names a port is looked up.
 */
package jaltalio;

/**
 * A value that names a port; its text is the name to look the port up by.
 */
public interface NamedType {

	String getText();
}
