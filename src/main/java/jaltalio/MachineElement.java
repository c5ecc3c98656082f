package jaltalio;

/**
 * A Stateflow machine item, such as a function, found by name.
 */
public interface MachineElement extends ModelElement {
}
