/*
 * Root element type that exposes its content through a single ModelSpace.
 */
package jaltalio;

/**
 * The root of a model made of classes and operations rather than systems and blocks.
 */
public interface ModelRoot extends ModelElement {

	ModelSpace space();
}
