package jaltalio;

/**
 * One end of a selected Stateflow transition.
 */
public interface EndpointRef {
}
