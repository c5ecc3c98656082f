/*
 * Writes one "group" XML element holding the system row's path, with one "diff" child for each
 * later row giving its diff number, name and change kind. The first entry of the list must be the
 * system row, and every entry must be a DiffItem.
 */
package jaltalio;

import java.util.LinkedList;

/**
 * One group of the system section: the system's path and a diff element for each changed element
 * in it, giving its number, its name as the result tree shows it and its change.
 */
public class SystemDiffGroupSection extends DiffSection {
	private final LinkedList group;

	/**
	 * @param group the system row followed by the rows of its changed elements
	 */
	public SystemDiffGroupSection(DocRenderer docRender, LinkedList group, DiffContext diffContext, ProgressMonitor pm) {
		super(docRender, diffContext, pm);
		this.group = group;
	}

	@Override
	public void write(XmlWriter out) {
		DiffItem system = (DiffItem) group.getFirst();
		out.startTag2("group");
		// String.valueOf writes "null" when the element has no path.
		out.addAttribute2("path", String.valueOf(DiffUtils.elementOf(system.getMatch()).getPath()));
		// subList(1, size) skips the system row. A group holding only that row writes an empty
		// group element, and an empty list throws at getFirst.
		for (Object o : group.subList(1, group.size())) {
			DiffItem item = (DiffItem) o;
			out.startTag2("diff");
			out.addAttribute2("number", String.valueOf(item.getMatch().getDiffNumber()));
			out.addAttribute2("name", item.getName());
			// name() writes the enum constant's name.
			out.addAttribute2("change", item.getChangeKind().name());
			out.endTag2();
		}
		out.endTag2();
	}
}
