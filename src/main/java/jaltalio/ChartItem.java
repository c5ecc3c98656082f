package jaltalio;

/**
 * An item of a Stateflow chart that stands for a block of the model.
 */
public interface ChartItem extends ModelElement {

	/**
	 * The block the item stands for, or null.
	 */
	ModelNode getNode();
}
