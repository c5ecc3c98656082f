package jaltalio;

/**
 * Wraps tile SVG document parsing errors.
 *
 */
public class SvgParseException extends Exception
{
    /**
     * A checked exception, so callers must handle unreadable SVG; the cause keeps the parser
     * error.
     */
    public SvgParseException(String msg, Exception nested)
    {
        super(msg, nested);
    }
}
