package jaltalio;

/**
 * Exception used to report errors during parsing.
 */
public class PositionException extends Exception {
    
    private final int line;
    private final int column;
    
    /**
     * public constructor
     * @param l line number
     * @param c column number
     * @param message the exception message
     */
    public PositionException(int l, int c, String message) {
        super(message);
        line = l;
        column = c;
    }
    
    /**
     * Each read passes the stored message, line and column through Tokenizer.formatMessage.
     */
    public String getMessage(){
        return Tokenizer.formatMessage(line, column, super.getMessage());
    }
       

}
