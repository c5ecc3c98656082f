package jaltalio;

/**
 * Marker interface.
 */
public interface Marker2
{
}
