/*
 * Says whether a network license was set up by hand or automatically.
 */
package jaltalio;

public enum ActivationMode {
	MANUAL,
	AUTOMATIC
}
