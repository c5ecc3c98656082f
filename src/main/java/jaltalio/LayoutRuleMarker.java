package jaltalio;

/**
 * Tags the rules that cover layout and visual attributes.
 */
public interface LayoutRuleMarker {
}
