package jaltalio;

/**
 * The item of a module in a list of changes.
 */
public interface ModuleItem extends ModelElement {
}
