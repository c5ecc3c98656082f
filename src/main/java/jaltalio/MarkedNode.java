package jaltalio;

/**
 * A state that embeds a chart of its own, such as an atomic subchart. Its inside is opaque to the
 * chart that holds it and is rendered from the embedded chart.
 */
public interface MarkedNode extends IdentifiedNode
{
	/**
	 * @return the embedded chart, or null when it is not loaded
	 */
	ChartModel getEmbeddedChart();

	/**
	 * @return the Simulink node that links the embedded chart
	 */
	ModelNode getModelNode();
}
