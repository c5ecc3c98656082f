/*
 * Adds the connective's text to the model element contract.
 */
package jaltalio;

/**
 * A Stateflow junction or history point that transitions connect to.
 */
public interface Connective extends ModelElement {

	String getText();
}
