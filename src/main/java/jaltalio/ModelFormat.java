package jaltalio;

/**
 * The formats a model file is read in.
 */
public enum ModelFormat {
	/** A Simulink text model. */
	MDL,
	/** A Simulink package (zip). */
	SLX,
	/** A Simulink package written as one text file. */
	MDL_MWOPC
}
