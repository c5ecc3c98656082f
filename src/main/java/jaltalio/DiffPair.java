/*
 * Builds the attribute rows of a selected element once, in the constructor, from the union of the
 * attribute names of its left, right and base versions, sorted by name. Each row gets the
 * attribute from each side, with null where the version or the attribute is missing. It also
 * records whether a base exists and whether the comparison excludes the attribute.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The compared element selected in the results, with one row per attribute name of its
 * versions, in name order; the attributes the comparison leaves out are marked filtered.
 */
public class DiffPair {

	private final ExactMatch line;
	private final List<DiffAttribute> attributes = new ArrayList<>();

	public DiffPair(ExactMatch line) {
		this.line = line;
		ModelElement left = line.getLeftElement();
		ModelElement right = line.getRightElement();
		ModelElement base = line.getBaseElement();
		// A fresh DiffContext is used only for its name union; copying the names into a TreeSet
		// gives the alphabetical order.
		Set<String> names = new TreeSet<>(new DiffContext().getAttributeNames(left, right, base));
		for (String name : names) {
			attributes.add(new DiffAttribute(name, attribute(left, name), attribute(right, name),
					attribute(base, name), base != null, Match2.isExcluded(line.getElement(), name)));
		}
	}

	private static Attribute attribute(ModelElement e, String name) {
		return e == null ? null : e.getAttribute(name);
	}

	public DiffLine getLine() {
		return line;
	}

	public List<DiffAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Whether the element has no attributes to list.
	 */
	public boolean isEmpty() {
		return attributes.isEmpty();
	}
}
