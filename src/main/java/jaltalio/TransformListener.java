package jaltalio;

import java.awt.geom.AffineTransform;

/**
 * Told by SvgCanvas whenever the painted document-to-component transform changes.
 */
public interface TransformListener
{
	/**
	 * @param transform the new transform; a copy the listener may keep
	 */
	void transformChanged(AffineTransform transform);
}
