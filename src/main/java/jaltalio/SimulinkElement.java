/*
 * A model element that also gives a parameter's attribute by name.
 */
package jaltalio;

/**
 * A Simulink object held as an element, with named parameters.
 */
public interface SimulinkElement extends ModelElement {

	Attribute getParameter(String name);
}
