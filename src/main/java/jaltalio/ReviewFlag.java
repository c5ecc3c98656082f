package jaltalio;

/**
 * A switch of a model's review configuration.
 */
public enum ReviewFlag {
	/** Peer Review Files may be made for the model. */
	ENABLED;
}
