/*
 * Writes one Name element for a matched element, with its kind, its change and its match state as
 * attributes and its path as text.
 */
package jaltalio;

/**
 * The Name element of a difference: the path of the element, with its kind, its change and its
 * state.
 */
public class NameSection extends DiffSection {
	private final ExactMatch match;

	public NameSection(DocRenderer docRender, ExactMatch match, DiffContext diffContext, ProgressMonitor pm) {
		super(docRender, diffContext, pm);
		this.match = match;
	}

	@Override
	public void write(XmlWriter out) {
		ModelElement element = DiffUtils.elementOf(match);
		// The left change kind is used unless it is UNCHANGED, so when both sides changed, the
		// left side's kind is written.
		ChangeKind change = match.getLeftKind() != ChangeKind.UNCHANGED ? match.getLeftKind() : match.getRightKind();
		out.startTag2("Name");
		out.addAttribute2("type", String.valueOf(element.getKind()));
		out.addAttribute2("change", change.name());
		out.addAttribute2("state", match.getState().name());
		// String.valueOf writes "null" when the element has no path.
		out.addText(String.valueOf(element.getPath()));
		out.endTag2();
	}
}
