/*
 * Writes up to three groups of blocks to XML in a fixed order: source only, destination only, then
 * property changes. Each group is tagged by name and holds one NameSection per item, built from
 * the item's match.
 */
package jaltalio;

import java.util.LinkedList;

/**
 * The blocks of a difference by how they changed: those only in the source, those only in the
 * destination, and those whose properties changed, each named by its Name element.
 */
public class DiffBlockSection extends DiffSection {
	private final LinkedList sourceOnly;
	private final LinkedList destOnly;
	private final LinkedList propertyBlocks;

	public DiffBlockSection(DocRenderer docRender, LinkedList sourceOnly, LinkedList destOnly, LinkedList propertyBlocks,
			DiffContext diffContext, ProgressMonitor pm) {
		super(docRender, diffContext, pm);
		this.sourceOnly = sourceOnly;
		this.destOnly = destOnly;
		this.propertyBlocks = propertyBlocks;
	}

	@Override
	public void write(XmlWriter out) {
		writeBlocks(out, "SourceOnly", sourceOnly);
		writeBlocks(out, "DestinationOnly", destOnly);
		writeBlocks(out, "PropertyChanges", propertyBlocks);
	}

	private void writeBlocks(XmlWriter out, String tag, LinkedList items) {
		// An empty list writes no tag at all rather than an empty group.
		if (!items.isEmpty()) {
			out.startTag2(tag);
			for (Object item : items) {
				// Items are cast to DiffItem, so each list must hold only DiffItem values.
				new NameSection(docRender, ((DiffItem) item).getMatch(), diffContext, progressMonitor).write(out);
			}
			out.endTag2();
		}
	}
}
