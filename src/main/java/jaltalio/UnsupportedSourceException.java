package jaltalio;

/**
 * Thrown when an action meets a kind of diff source it cannot work on.
 */
public class UnsupportedSourceException extends RuntimeException
{
	public UnsupportedSourceException()
	{
		super("Unsupported diff source");
	}
}
