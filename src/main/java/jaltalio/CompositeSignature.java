package jaltalio;

/**
 * A value made of several values, whose changes are listed part by part.
 */
public interface CompositeSignature {
}
