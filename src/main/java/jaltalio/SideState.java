/*
 * Side fields take these in setState; only ENABLED turns their actions on.
 */
package jaltalio;

/**
 * Whether the model of a side in the header of the results window can be acted on.
 */
public enum SideState {
	ENABLED,
	READ_ONLY;
}
