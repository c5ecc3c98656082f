/*
 * Flags an attribute; DEFAULT is the only value.
 */
package jaltalio;

/**
 * Flags an attribute.
 */
public enum PropertyFlag {
	DEFAULT
}
