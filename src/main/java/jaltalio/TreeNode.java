package jaltalio;

/**
 * A nested element compared by its value.
 */
public interface TreeNode extends ModelElement {

	Attribute getValue();
}
