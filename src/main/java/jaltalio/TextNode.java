package jaltalio;

/**
 * Wraps one lexer token; the expander renders it by token type.
 */
class TextNode implements MacroNode, HtmlNode {
    final Token token;

    public TextNode( Token token) {
        this.token = token;
    }

    /**
     * Plain text of a report page, held as a String token.
     */
    public TextNode( String text) {
        this( new Token( TokenType.String, text, 0, text == null ? 0 : text.length()));
    }

    public void writeHtml( StringBuilder out) {
        out.append( HtmlEscaper.escape( token.text));
    }
}
