/*
 * Enum with a single constant, DEFAULT.
 */
package jaltalio;

/**
 * Kinds of attributes the program creates.
 */
public enum AttributeKinds {
	DEFAULT
}
