/*
 * Gives access to the mask parameter entries of a block as a freshly built, ordered list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask of a block, with one entry per mask parameter.
 */
public class MaskTable extends ElementBase {

	public MaskTable(ModelBuilder b) {
		super(b);
	}

	public List<MaskEntry> getEntries() {
		List<MaskEntry> entries = new ArrayList<>();
		// Children that are not MaskEntry are skipped, and the returned list is new on every call.
		for (ModelElement child : children) {
			if (child instanceof MaskEntry) {
				entries.add((MaskEntry) child);
			}
		}
		return entries;
	}
}
