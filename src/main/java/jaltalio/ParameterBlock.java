/*
 * Turns the block's attributes into name and text entries, in attribute order, anew on each call.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of named text parameters ("Parameters").
 */
public class ParameterBlock extends ElementBase {

	public ParameterBlock(ModelBuilder b) {
		super(b);
	}

	public List<ParameterEntry> getEntries() {
		List<ParameterEntry> entries = new ArrayList<>();
		for (Attribute a : attributes) {
			// An attribute without a value still yields an entry, with a null value.
			entries.add(new ParameterEntry(a.getName(), a.getValue() == null ? null : a.getValue().getText()));
		}
		return entries;
	}
}
