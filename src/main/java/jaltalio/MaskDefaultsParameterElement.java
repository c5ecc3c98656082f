/*
 * Holds the default settings of a mask parameter as an ElementMap.
 */
package jaltalio;

/**
 * The default settings of a mask parameter.
 */
public class MaskDefaultsParameterElement extends ElementMap {

	public MaskDefaultsParameterElement(ModelBuilder b) {
		super(b);
	}
}
