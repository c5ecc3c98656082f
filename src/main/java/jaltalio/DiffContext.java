/*
 * Holds the three match tables of one comparison, which the session fills, and merges the
 * attribute names of an element's versions for the details view.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

/**
 * The matches of one comparison: left to right, left to ancestor and right to ancestor. A
 * two-way comparison leaves the ancestor tables empty.
 */
public class DiffContext {
	public final Matches leftRightMatches = new Matches();
	public final Matches leftAncestorMatches = new Matches();
	public final Matches rightAncestorMatches = new Matches();

	/**
	 * The names of the attributes of the given elements together; null elements are skipped.
	 */
	public Set getAttributeNames(ModelElement left, ModelElement right, ModelElement ancestor) {
		// A hash set keeps a name shared by several versions only once, but its order is
		// unspecified, so callers that need an order sort it themselves.
		Set names = new HashSet();
		for (ModelElement e : new ModelElement[] { left, right, ancestor })
			if (e != null)
				names.addAll(e.getAttributes().getNames());
		return names;
	}
}
