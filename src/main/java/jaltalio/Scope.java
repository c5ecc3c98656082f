/*
 * Defines just two constants, IN and OUT, with no fields or methods.
 */
package jaltalio;

/**
 * Direction in which the neighbours of an element are followed: its incoming or its outgoing
 * connections.
 */
public enum Scope {
	IN,
	OUT;
}
