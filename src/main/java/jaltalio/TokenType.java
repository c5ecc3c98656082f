/*
 * Token kinds produced by MacroLexer and read by MacroParser and MacroExpander.
 */
package jaltalio;

public enum TokenType {
    String, LBRACE, RBRACE, SingleQuote, QuotedString, COMMA,
}
