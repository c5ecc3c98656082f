/*
 * Thrown by MacroLexer and MacroParser for malformed macro text.
 */
package jaltalio;

public class MacroParseException extends Exception {

    public MacroParseException( String message) {
        super( message);
    }

}
