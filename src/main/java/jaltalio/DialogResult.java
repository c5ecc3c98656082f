/*
 * Has two values, one for accepting and one for declining.
 */
package jaltalio;

/**
 * How the user closed a dialog that asks to accept or decline.
 */
public enum DialogResult {
	ACCEPT,
	DECLINE;
}
