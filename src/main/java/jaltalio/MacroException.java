/*
 * Raised when expansion fails: unknown macro, recursion, bad parameter, unexpected node.
 */
package jaltalio;

public class MacroException extends Exception {

    public MacroException( String message) {
        super( message);
    }

}
