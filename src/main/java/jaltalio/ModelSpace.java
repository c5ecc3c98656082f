/*
 * Content view of a ModelRoot, grouping its elements by kind, with namespaces given as charts.
 */
package jaltalio;

import java.util.Collection;

/**
 * The content of a {@link ModelRoot}: its classes, operations, links and namespaces.
 */
public interface ModelSpace extends ModelElement {

	Collection<ModelElement> classes();

	Collection<ModelElement> operations();

	Collection<ModelElement> links();

	Collection<ChartModel> namespaces();
}
