/*
 * Adds no behaviour and passes the builder to StateflowObject.
 */
package jaltalio;

/**
 * A Stateflow event of a chart.
 */
public class EventItem extends StateflowObject {

	public EventItem(ModelBuilder b) {
		super(b);
	}
}
