package jaltalio;

/**
 * A transition drawn as a curve, ending in a bar instead of an arrowhead.
 */
public interface CurvedLink extends Link
{
}
