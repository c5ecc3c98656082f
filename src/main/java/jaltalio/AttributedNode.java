package jaltalio;

/**
 * An element whose attributes are compared one by one.
 */
public interface AttributedNode extends ModelElement {
}
