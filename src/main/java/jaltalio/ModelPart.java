package jaltalio;

/**
 * A part of a configuration section.
 */
public interface ModelPart extends ModelElement {
}
