package jaltalio;

/**
 * Wraps one lexer token; the expander renders it by token type.
 */
class TextNode implements MacroNode {
    final Token token;

    public TextNode( Token token) {
        this.token = token;
    }
}
