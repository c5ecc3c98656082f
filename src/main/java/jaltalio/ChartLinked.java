/*
 * An element that refers to a linked node of a chart.
 */
package jaltalio;

/**
 * An element linked with a node of a chart.
 */
public interface ChartLinked extends ModelElement {

	ModelElement getLinkedNode();
}
