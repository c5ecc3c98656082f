package jaltalio;

/**
 * A junction.
 */
public interface JunctionBase extends ModelElement {
}
