/*
 * Selects which property of a row the name of a filter rule is compared with.
 */
package jaltalio;

/**
 * What the name of a filter rule is tested against: the row's name (an attribute row shows the
 * attribute's name) or the row's element type.
 */
public enum FilterTarget {
	Attribute,
	Element;
}
