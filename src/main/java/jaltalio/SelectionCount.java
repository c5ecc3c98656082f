/*
 * Two-value marker for whether one item or several are selected.
 */
package jaltalio;

public enum SelectionCount
{
	SINGLE,
	MANY
}
