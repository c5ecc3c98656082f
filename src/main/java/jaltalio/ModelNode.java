/*
 * Represents one node of a Simulink model tree (a model, a system or a block), with attributes and
 * children taken from ElementBase. A subsystem block keeps its inner system as a TargetNode child,
 * and several getters return that same child. getChildElements and getBlocks read through that
 * inner system. The chart field, set after loading, makes getChildren hide the inner system, and
 * lets getOwner on nodes further down find that chart by walking up the parents.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a Simulink model: a model, a system, or a block. A subsystem block holds the system
 * with its content.
 */
public class ModelNode extends ElementBase implements BlockEntry, BlockGroup, CommentHolder {

	/**
	 * The Stateflow chart a chart block stands for; set once the model is loaded.
	 */
	ChartModel chart;

	public ModelNode(ModelBuilder b) {
		super(b);
	}

	/**
	 * The node above this one: the system of a block, or the block of a subsystem's system.
	 */
	@Override
	public ModelNode getParent() {
		// A parent of any other element type yields null, which also ends the upward walk in
		// getOwner.
		return parent instanceof ModelNode ? (ModelNode) parent : null;
	}

	/**
	 * The "BlockType" attribute, or null.
	 */
	public String getBlockType() {
		Attribute a = attributes.get("BlockType");
		return a == null ? null : a.getValue().getText();
	}

	/**
	 * The attribute of the name, or else the one the model's block defaults give the block type,
	 * or null.
	 */
	@Override
	public Attribute findAttribute(String name) {
		Attribute a = attributes.get(name);
		// The block's own attribute always wins. Only when it is missing is the default for the
		// block type looked up, and with no default for that type the result stays null.
		BlockDef def = a == null && getModel() != null ? getModel().getChart().registry.getMap().get(getBlockType()) : null;
		return def == null ? a : def.getAttribute(name);
	}

	@Override
	public String getType() {
		String type = getBlockType();
		// Nodes without a BlockType, such as systems and models, fall back to their kind.
		return type == null ? kind : type;
	}

	@Override
	public Attribute getNameAttribute() {
		return attributes.get("Name");
	}

	/**
	 * A chart block shows its chart in place of the system Simulink makes inside it.
	 */
	@Override
	public List<ModelElement> getChildren() {
		if (chart == null) {
			return children;
		}
		// Works on a copy so the stored children list is never changed; only the inner system is
		// left out.
		List<ModelElement> shown = new ArrayList<>(children);
		shown.remove(getTarget());
		return shown;
	}

	/**
	 * The system inside a subsystem block, or null.
	 */
	public TargetNode getTarget() {
		// Returns the first TargetNode child only; any later one is never reached by this or the
		// getters built on it.
		for (ModelElement child : children) {
			if (child instanceof TargetNode) {
				return (TargetNode) child;
			}
		}
		return null;
	}

	public TargetNode getTargetNode() {
		return getTarget();
	}

	public TargetNode getSystem() {
		return getTarget();
	}

	@Override
	public TargetNode getInner() {
		return getTarget();
	}

	/**
	 * The elements of the system inside this block; empty for a block without one.
	 */
	public List<ModelElement> getChildElements() {
		TargetNode system = getTarget();
		// An empty list rather than null, so callers can loop without a check.
		return system == null ? Collections.emptyList() : system.getChildren();
	}

	/**
	 * The blocks of the system inside this block.
	 */
	public List getBlocks() {
		// Takes only direct ModelNode children of the inner system; other elements are skipped and
		// nested subsystems are not entered.
		List<ModelNode> blocks = new ArrayList<>();
		for (ModelElement e : getChildElements()) {
			if (e instanceof ModelNode) {
				blocks.add((ModelNode) e);
			}
		}
		return blocks;
	}

	/**
	 * The system inside a subsystem block, or null for other blocks.
	 */
	public TargetNode getSubsystemBlock() {
		return getTarget();
	}

	/**
	 * The Stateflow chart whose block holds this node, such as the blocks Simulink makes inside
	 * a chart block; null for the blocks of the model itself.
	 */
	public ChartModel getOwner() {
		// Starts at the parent, so a chart block's own chart is not its owner. The nearest
		// ancestor with a chart wins, and the walk stops at the first parent that is not a
		// ModelNode.
		for (ModelNode p = getParent(); p != null; p = p.getParent()) {
			if (p.chart != null) {
				return p.chart;
			}
		}
		return null;
	}

	/**
	 * The element the node stands for: the node itself.
	 */
	public ModelElement getElement() {
		return this;
	}

	/**
	 * The kind of Stateflow block ("SFBlockType", e.g. "Chart" or "MATLAB Function"); null for
	 * blocks that are not Stateflow blocks.
	 */
	public String getFlavor() {
		Attribute a = attributes.get("SFBlockType");
		return a == null ? null : a.getValue().getText();
	}

	public ChartModel getChart() {
		return chart;
	}

	/**
	 * A block holds no Stateflow settings groups; a chart block is paired with its chart's.
	 */
	public boolean hasComments() {
		// Always false for a block, matching the empty collections returned below.
		return false;
	}

	public java.util.Collection getComments() {
		return Collections.emptyList();
	}

	public java.util.Collection comments() {
		return Collections.emptyList();
	}

	public ElementMap getMap(String name) {
		return null;
	}

	public MaskTable getMaskTable() {
		// Searches the raw children, so a mask table is found even on chart blocks whose
		// getChildren is filtered.
		for (ModelElement child : children) {
			if (child instanceof MaskTable) {
				return (MaskTable) child;
			}
		}
		return null;
	}

	/**
	 * Whether the node has a name to be matched by.
	 */
	public boolean isNamed() {
		// Relies on the inherited getName; a null name counts as unnamed.
		return getName() != null;
	}
}
