/*
 * Keeps the duplicate inports recorded against one inport, in the order addDuplicate received
 * them, and hands that same list out as the block's partners.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An inport block, with the duplicates of it that stand elsewhere in its system.
 */
public class OriginalInport extends ModelNode {

	private final List<ModelElement> duplicates = new ArrayList<>();

	public OriginalInport(ModelBuilder b) {
		super(b);
	}

	public void addDuplicate(DuplicateInport duplicate) {
		duplicates.add(duplicate);
	}

	@Override
	public Collection<ModelElement> partners() {
		return duplicates;
	}
}
