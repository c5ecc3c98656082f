package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildNode extends ParsedNode implements ModelChild {

	public ChildNode(ModelChild parentNode, ModelToken nameToken, int level, int line) {
		super(parentNode, nameToken, level, line);
		// set the parts (hierarchy) for the node
		int prevLength = parent.getParts().length;
		parts = new String[prevLength + 1];
		System.arraycopy(parent.getParts(), 0, parts, 0, prevLength);
		parts[prevLength] = name;
	}

	@Override
	public void build() throws ModelReadException {
		// Children must already be built. Each one adds itself plus its descendants, so child
		// counts 0 and 2 give 4.
		List childElements = new ArrayList(children.size());
		for (ModelChild i : (List<ModelChild>) children) {
			childElements.add(i.getValue());
			count += 1 + i.getCount();
		}

		// Make the children list immutable if empty
		if (childElements.isEmpty()) {
			childElements = Collections.emptyList();
		}

		MdlObject mobj = new MdlObject(name, parts, attributes, childElements, level, line, count);
		// The location is applied before resolve so the element is built with it.
		applyLocation(mobj);
		value = mobj.resolve();

		// only non-blank nodes are registered with the parent
		if (!isBlank(childElements)) {
			parent.addChild(this);
		}
	}

}
