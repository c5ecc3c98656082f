package jaltalio;

/**
 * An element standing for a field.
 */
public interface FieldElement extends ModelElement {
}
