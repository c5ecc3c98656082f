/*
 * Products that InfoCommand and StartupPolicy decide on.
 */
package jaltalio;

public enum Product {
	JALTALIO,
	SD4_JR,
	SD4_AUTOMATION
}
