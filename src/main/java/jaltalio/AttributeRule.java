/*
 * Callers ask a rule about each attribute through matchesLine; every rule also exposes a
 * FilterMode through getMode.
 */
package jaltalio;

/**
 * A rule deciding whether an attribute of an element takes part in the comparison.
 */
public interface AttributeRule {
	FilterMode getMode();

	/**
	 * @return true if the rule covers the attribute qualifiedName of the element
	 */
	boolean matchesLine(String qualifiedName, ModelElement element, ExactMatch match);
}
