package jaltalio;

/**
 * The root of the definitions held by a block.
 */
public interface ElementRoot extends Unit {
}
