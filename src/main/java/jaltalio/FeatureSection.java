/*
 * write builds a ChangeSet over the three versions of the focus and flattens each side's
 * attributes into name-to-text maps. It then compares the maps name by name in sorted order. A
 * name is written when left and right differ or, in a three-way comparison, when left differs from
 * the ancestor.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Features element of a difference: one Feature per attribute whose values differ between the
 * versions, with the values when diff details are included. Attributes a version lacks are taken
 * from its defaults, as in the comparison.
 */
public class FeatureSection extends DiffSection {
	private final ExactMatch focus;

	public FeatureSection(DocRenderer docRender, ExactMatch focus, DiffContext diffContext, ProgressMonitor pm) {
		super(docRender, diffContext, pm);
		this.focus = focus;
	}

	@Override
	public void write(XmlWriter out) {
		ChangeSet set = new ChangeSet(diffContext, focus.getLeft(), focus.getRight(), focus.getAncestor(),
				diffContext == null ? null : OverridePolicy.WHENONEOVERRIDES);
		Map<String, String> left = valuesOf(set.getLeftChildren());
		Map<String, String> right = valuesOf(set.getRightChildren());
		Map<String, String> base = valuesOf(set.getAncestorChildren());
		// The TreeSet gives the union of names in alphabetical order, so an attribute that only
		// one side has is still compared, against null.
		Set<String> names = new TreeSet<>(left.keySet());
		names.addAll(right.keySet());
		names.addAll(base.keySet());
		boolean details = docRender.getOptions().isIncludeDiffDetails();
		out.startTag2("Features");
		for (String name : names) {
			boolean changed = !Objects.equals(left.get(name), right.get(name));
			if (focus.getAncestor() != null) {
				// Example: left "1", right "1", base "2" is written because of this test, while
				// left "1", right "2" is written in either mode.
				changed |= !Objects.equals(left.get(name), base.get(name));
			}
			if (changed) {
				out.startTag2("Feature");
				out.addAttribute2("name", name);
				if (details) {
					writeValue(out, "Target", left.get(name));
					writeValue(out, "Contributor", right.get(name));
					if (focus.getAncestor() != null) {
						writeValue(out, "Base", base.get(name));
					}
				}
				out.endTag2();
			}
		}
		out.endTag2();
	}

	private static void writeValue(XmlWriter out, String tag, String value) {
		// A missing value writes no tag at all rather than an empty one.
		if (value != null) {
			out.startTag2(tag);
			out.addText(value);
			out.endTag2();
		}
	}

	private static Map<String, String> valuesOf(Attribute[] attributes) {
		Map<String, String> values = new HashMap<>();
		for (Attribute a : attributes) {
			// Objects.toString turns null text into the word "null", which is then compared and
			// written like any value. For duplicate names the later attribute wins.
			values.put(a.getName(), Objects.toString(a.getValue().getText()));
		}
		return values;
	}
}
