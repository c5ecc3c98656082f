package jaltalio;

/**
 * Wraps errors raised while serializing an SVG document.
 *
 */
public class SvgTransformException extends Exception
{
    /**
     * An SVG serialization issue which has prevented the document from being written.
     *
     * @param tr nested exception, as obtained from the underlying library
     */
    public SvgTransformException(Exception tr)
    {
        // Wraps any serialization failure; the message is taken from the wrapped exception.
        super(tr);
    }    
}
