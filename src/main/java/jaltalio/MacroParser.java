/*
 * Recursive-descent parser that turns MacroLexer tokens into MacroNode lists. parseSequence
 * collects text nodes until a delimiter. parseBraces builds a MacroCall from a brace group,
 * calling parseSequence again for its name and each argument, so calls can nest. position is the
 * index of the next token in the shared list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

class MacroParser {

    private MacroParser() {
    }

    private List<Token> tokens;

    private int position = 0;

    public static List<MacroNode> parse( String text) throws MacroParseException {
        if ( text == null)
            throw new IllegalArgumentException();
        MacroParser parser = new MacroParser();
        parser.tokens = MacroLexer.tokenize( text);
        return parser.parseSequence( false );
    }

    private Token peekToken( int offset) {
        int index = position + offset;
        if ( index < 0 || index >= tokens.size() )
            return null;
        return tokens.get( index);
    }

    private void advance() {
        position ++;
    }

    private boolean atEnd() {
        return position >= tokens.size();
    }

    private List<MacroNode> parseSequence( boolean inBraces) throws MacroParseException {

        List<MacroNode> result = new ArrayList<>();

        Token token = peekToken( 0);

        while ( ! atEnd() ) {

            // token is non-null here because the loop only runs while position lies inside the
            // list.
            switch ( token.type ) {
                case COMMA:
                    // Inside braces a comma ends the current name or argument and is left for
                    // parseBraces to consume.
                    if ( inBraces)
                        return result;
                    // outside braces a comma is plain text
                case String:
                case QuotedString:
                case SingleQuote:
                    advance();
                    result.add( new TextNode( token));
                    break;
                case LBRACE:
                    result.add( parseBraces());
                    break;
                case RBRACE:
                    // Outside braces a closing brace falls through to default, so a}b fails with
                    // Unexpected token at 1: }.
                    if ( inBraces)
                        return result;
                default:
                    throw new MacroParseException( "Unexpected token at " + peekToken( 0).getStart() + ": " + peekToken( 0).text);
            }

            token = peekToken( 0);

        }

        return result;

    }

    private MacroCall parseBraces() throws MacroParseException {

        MacroCall call = new MacroCall();

        expect( TokenType.LBRACE);
        call.setName( parseArgument());
        // Example: {f,a,{0}} gives name [f] and arguments [a] and [call 0].
        while ( ! atEnd() && peekToken( 0).type == TokenType.COMMA ) {
            call.addArgument( parseNextArgument());
        }

        // Input that ends inside braces makes parseSequence return at the end, and the call fails
        // here with Expected RBRACE end of input.
        expect( TokenType.RBRACE);
        return call;

    }

    private List<MacroNode> parseArgument() throws MacroParseException {
        return parseSequence( true);
    }

    private List<MacroNode> parseNextArgument() throws MacroParseException {
        expect( TokenType.COMMA);
        return parseSequence( true);
    }

    private void expect( TokenType type) throws MacroParseException {
        if ( atEnd() || peekToken( 0).type != type) {
            String message = "Expected " + type;
            message += atEnd()
                    ? " end of input"
                    : " at character " + peekToken( 0).getEnd();
            throw new MacroParseException( message);
        }
        advance();
    }

}
