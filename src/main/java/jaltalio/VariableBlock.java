package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * The binary data section of a model ("MatData"), one entry per data record.
 */
public class VariableBlock extends ElementBase {

	public VariableBlock(ModelBuilder b) {
		super(b);
	}

	/**
	 * The "Tag" and "Data" of each record; a record without them gives null in their place.
	 */
	public List<VariableEntry> getEntries() {
		List<VariableEntry> entries = new ArrayList<>();
		for (ModelElement record : children) {
			entries.add(new VariableEntry(text(record.getAttribute("Tag")), text(record.getAttribute("Data"))));
		}
		return entries;
	}

	private static String text(Attribute a) {
		return a == null ? null : a.getValue().getText();
	}
}
