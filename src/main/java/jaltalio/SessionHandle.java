package jaltalio;

/**
 * What a MATLAB session is opened for.
 */
public interface SessionHandle {
}
