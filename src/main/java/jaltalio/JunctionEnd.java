package jaltalio;

/**
 * A transition end at a junction.
 */
public class JunctionEnd implements EndpointRef {
}
