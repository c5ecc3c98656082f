package jaltalio;

/**
 * The element a configuration port refers to.
 */
public interface PortTarget extends ModelElement {
}
