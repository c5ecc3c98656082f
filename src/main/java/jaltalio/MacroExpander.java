/*
 * Expands named text templates. expand fetches a template through the subclass's lookupMacro,
 * parses it with MacroParser and renders the nodes, turning {n} into the nth argument and any
 * other {name,args} into a nested expand call. A MacroStack records the active names and
 * arguments, so recursion can be refused and parameters resolve against the innermost call.
 */
package jaltalio;

import java.util.List;

public abstract class MacroExpander {

    private MacroStack macroStack = new MacroStack();

    protected abstract String lookupMacro( String name);

    /**
     * Expands the named macro.
     *
     * @param name macro name
     * @param args macro parameters
     * @return expanded output
     * @throws MacroException if macro cannot be expanded
     */
    public String expand( String name, String... args ) throws MacroException, MacroParseException {
        // The check covers every active name, so indirect recursion such as a calling b calling a
        // is refused too.
        if ( macroStack.isExpanding( name))
            throw new MacroException( "Recursive call to " + name + ", bailing out....");
        // push sits inside the try so the finally pop always matches it, even when lookup or
        // parsing throws.
        try {
            macroStack.push( name, args);
            String macro = lookupMacro( name);
            if ( macro == null )
                throw new MacroException( "No macro named: " + name);
            List<MacroNode> nodes = MacroParser.parse( macro);
            return renderNodes( nodes);
        } finally {
            macroStack.pop();
        }
    }

    private String renderNodes( List<MacroNode> nodes) throws MacroException, MacroParseException {
        StringBuilder builder = new StringBuilder();
        for ( MacroNode node : nodes ) {
            if ( node instanceof TextNode ) {
                    TextNode theNode = (TextNode) node;
                    switch ( theNode.token.type ) {
                        case String:
                            builder.append( theNode.token.text);
                            break;
                        case QuotedString:
                            // Strips the enclosing quotes: 'a,b' becomes a,b.
                            builder.append( theNode.token.text.substring( 1, theNode.token.text.length() - 1));
                            break;
                        case SingleQuote:
                            builder.append( "'");
                            break;
                        case COMMA:
                            builder.append( ",");
                            break;
                        default:
                            throw new MacroException( "Unexpected type of string: " + node);
                    }
            } else if ( node instanceof MacroCall ) {
                MacroCall macroCall = (MacroCall) node;
                // With template Hello {0} and argument World, {0} parses as index 0 and renders
                // World from the top frame.
                Integer index = parseIndex( macroCall);
                if ( index == null ) {
                    // The name may hold nested calls, so it is rendered first and then has its
                    // spaces removed: {x{0}} with parameter 1 calls x1, and { 0} is not an index
                    // but the macro named 0.
                    String name = renderNodes( macroCall.nameTokens).replaceAll( " ", "");
                    String[] args = new String[ macroCall.arguments.size()];
                    for ( int i = 0; i < macroCall.arguments.size(); i ++ ) {
                        // Arguments are rendered before expand pushes the new frame, so any {n}
                        // inside them reads the caller's parameters.
                        args[i] = renderNodes( (List<MacroNode>) macroCall.arguments.get( i));
                    }
                    builder.append( expand(  name, args ) );
                } else {
                    builder.append( macroStack.getParameter( index.intValue()));
                }
            } else {
                throw new MacroException( "Unhandled type of node: " + node);
            }
        }

        return builder.toString();
    }

    private Integer parseIndex( MacroCall macroCall) {
        List<MacroNode> nodes = macroCall.nameTokens;
        if ( nodes.size() == 1 && nodes.get( 0) instanceof TextNode ) {
            TextNode node = (TextNode) nodes.get( 0);
            if ( node.token.type == TokenType.String ) {
                String name = node.token.text;
                try {
                    return Integer.parseInt( name);
                } catch ( NumberFormatException unused ) {
                    return null;
                }
            }
        }

        return null;
    }

}
