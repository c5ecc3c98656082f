/*
 * Three severities, used among other things to pick the kind of error dialog.
 */
package jaltalio;

/**
 * Kind of a message shown to the user or reported.
 */
public enum MessageType
{
	ERROR, WARNING, INFO;
}
