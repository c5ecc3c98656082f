/*
 * Marker type for parsed macro content: TextNode or MacroCall.
 */
package jaltalio;

interface MacroNode {
}
