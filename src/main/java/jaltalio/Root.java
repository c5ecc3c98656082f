package jaltalio;

/**
 * Root of a loaded model, holding the resources of its package (images used by notes).
 */
public interface Root
{
	/**
	 * @return the package resources, or null for a model without a package
	 */
	ResourceMap getResources();
}
