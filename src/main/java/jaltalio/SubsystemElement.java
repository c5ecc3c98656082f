package jaltalio;

/**
 * A configuration section entry that holds components.
 */
public interface SubsystemElement extends ModelElement {
}
