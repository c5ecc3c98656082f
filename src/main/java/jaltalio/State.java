package jaltalio;

/**
 * A Stateflow state.
 */
public interface State extends ModelElement {
}
