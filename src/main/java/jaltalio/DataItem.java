/*
 * Takes all of its behaviour from StateflowObject and adds nothing.
 */
package jaltalio;

/**
 * A Stateflow data of a chart.
 */
public class DataItem extends StateflowObject {

	public DataItem(ModelBuilder b) {
		super(b);
	}
}
