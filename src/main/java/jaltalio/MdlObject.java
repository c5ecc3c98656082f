package jaltalio;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MdlObject extends ModelBuilder {

	private static final Logger log = LoggerFactory.getLogger(MdlObject.class);

	public MdlObject(String name, String[] parts, List attributes, List childElements, int level, int line,
			int childCount) {
		super(name, parts, attributes, childElements, level, line, childCount);
		sourceType = ModelFileType.MDL;
	}

	@Override
	public ModelBuilder createChild(String name, String[] parts, List attributes, List childElements, int level,
			int line, int childCount) {
		ModelBuilder mb = new MdlObject(name, parts, attributes, childElements, level, line, childCount);
		copyLocationTo(mb);
		return mb;
	}

	/**
	 * Creates a builder without parts or attributes, placed at this builder's
	 * level and line
	 * @return 
	 */
	@Override
	public ModelBuilder createMap(String text, List childNodes) {
		// The map has null parts and no attributes; its child count is the number of direct child
		// nodes.
		ModelBuilder mb = new MdlObject(text, null, Collections.emptyList(), childNodes, level, line,
				childNodes.size());
		copyLocationTo(mb);
		return mb;
	}

	/**
	 * Creates a ModelElement for this node, reusing a cached one if present
	 * 
	 * @return A ModelElement for this node
	 * @throws ModelReadException
	 *             If there is an issue constructing the Object
	 */
	public ModelElement resolve() throws ModelReadException {

		// Checks run in order and the first match wins. The order is: name Object, then the two
		// ConfigSet names, then GraphicalInterface or Array as second part, then Stateflow as
		// first part. A Stateflow path with Array second therefore becomes an ArrayElement.
		ModelElement cached = getCachedElement();
		if (cached != null) {
			return cached;
		}

		if (name.equals("Object")) {
			return ObjectElement.fromBuilder(this);
		}

		if (name.equals("Simulink.ConfigSet")) {
			// The array forms need at least three parts with Array second.
			if ((parts.length > 2) && (parts[1].equals("Array"))) {
				return new ConfigSetArrayElement(this);
			} else {
				return new ConfigSetElement(this);
			}
		}
		if (name.equals("Simulink.ConfigSetRef")) {
			if ((parts.length > 2) && (parts[1].equals("Array"))) {
				return new ConfigSetRefArrayElement(this);
			} else {
				return new ConfigSetRefElement(this);
			}
		}

		if ((parts.length > 2) && (parts[1].equals("GraphicalInterface"))) {
			return new GraphicalInterfaceElement(this);
		}

		if ((parts.length > 2) && (parts[1].equals("Array"))) {
			return ArrayElement.fromBuilder(this);
		}

		if ((parts.length > 1) && (parts[0].equals("Stateflow"))) {
			return ElementMap.fromBuilder(this);
		}

		// no specific element type matched
		UnhandledTypeReporter.getInstance().report(parts, this.level, log);
		// Unmatched types are reported with their parts and level before the generic fallback.
		return new GenericElement(this);
	}

}
