package jaltalio;

/**
 * What a save prompt asks about.
 */
public enum PromptKind {
	/** Saving a model (system) with changes. */
	SAVE_SYSTEM
}
