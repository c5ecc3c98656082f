package jaltalio;

/**
 * The configuration type of a model.
 */
public interface ConfigType extends ModelElement {
}
