package jaltalio;

/**
 * An element standing for a file.
 */
public interface FileElement extends ModelElement {
}
