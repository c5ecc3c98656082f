/*
 * Represents a system whose one children list mixes blocks, lines and annotations. The typed
 * getters filter that list by class through collect, each returning a new list in child order. Its
 * path and source come from the owning model or subsystem block held in parent.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A system: the content of a model or of a subsystem block, holding blocks, lines and
 * annotations.
 */
public class TargetNode extends ModelNode implements SectionElement, Group {

	public TargetNode(ModelBuilder b) {
		super(b);
	}

	/**
	 * A system takes the path of the model or block it belongs to.
	 */
	@Override
	public String getPath() {
		// A subsystem's content reports the same path as its block, and only a root without a
		// parent uses its own label.
		return parent == null ? getLabel() : parent.getPath();
	}

	/**
	 * What the system belongs to: the model for the root system, else the subsystem block.
	 */
	public ModelElement getSource() {
		return parent;
	}

	/**
	 * The blocks of this system.
	 */
	public List<ModelNode> getChildNodes() {
		return collect(ModelNode.class);
	}

	public List<ModelNode> getNodes() {
		return getChildNodes();
	}

	@Override
	public List getBlocks() {
		return getChildNodes();
	}

	@Override
	public List<ModelElement> getChildElements() {
		// Returns the children list itself, unfiltered, so it includes lines and annotations as
		// well as blocks.
		return children;
	}

	public List<BlockElement> getLines() {
		return collect(BlockElement.class);
	}

	public List<Annotation> getAnnotations() {
		return collect(Annotation.class);
	}

	/**
	 * A system holds no parameter entries; its blocks are matched by {@link SystemMatcher}.
	 */
	@Override
	public List getEntries() {
		return new ArrayList<>();
	}

	/**
	 * Builds a new list on each call, so changing the result does not touch children.
	 */
	private <T> List<T> collect(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (ModelElement child : children) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
		}
		return result;
	}
}
