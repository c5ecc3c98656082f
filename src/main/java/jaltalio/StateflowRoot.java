/*
 * Holds the module at the root of a file's Stateflow part in a package-visible field.
 */
package jaltalio;

/**
 * The Stateflow part of a model file: the machine that holds its charts.
 */
public class StateflowRoot {

	final Module rootNode;

	public StateflowRoot(Module rootNode) {
		this.rootNode = rootNode;
	}
}
