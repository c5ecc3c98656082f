/*
 * Models a Stateflow chart. The chart's path is stored as its name, and getName shortens it to the
 * last segment. Children are returned by kind through childrenOf, and items are filtered by type
 * through itemsOf. findNode looks nodes up by id in an index built on the first call. getRoot
 * walks the parent chain up to the top element's source.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Stateflow chart, with its data, events and messages and the Simulink block it stands for.
 */
public class ChartModel extends StateflowContainer {

	/**
	 * The chart block; set once the model is loaded.
	 */
	ModelNode block;

	/**
	 * The data, events and messages of the chart, kept in the order they were added.
	 */
	final List<StateflowObject> items = new ArrayList<>();

	/**
	 * The states, junctions, ports and transitions of the chart by id; made on first use.
	 */
	private Map<Integer, StateflowNode> nodesById;

	public ChartModel(ModelBuilder b) {
		super(b);
	}

	/**
	 * The path of the chart block, as given by the chart's "name".
	 */
	public String getChartPath() {
		return super.getName();
	}

	/**
	 * The last segment of the chart path.
	 */
	@Override
	public String getName() {
		String path = getChartPath();
		// lastIndexOf gives -1 when there is no '/', so the whole path is returned. For
		// "model/Sub/Chart" the result is "Chart".
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * A chart is shown by its name, the name of its block.
	 */
	@Override
	public String getDisplayName() {
		return getName();
	}

	public ModelNode getBlock() {
		return block;
	}

	/**
	 * Whether the chart is not shown (its "visible" attribute is 0).
	 */
	public boolean isHidden() {
		Attribute a = attributes.get("visible");
		// Only an explicit "0" hides the chart; a missing attribute leaves it shown.
		return a != null && "0".equals(a.getValue().getText());
	}

	/**
	 * Whether the chart only implements another kind of Stateflow block, such as a MATLAB
	 * Function or a Truth Table.
	 */
	public boolean isInternal() {
		String flavor = block == null ? null : block.getFlavor();
		// A missing block, or a block with no flavor, counts as not internal.
		return flavor != null && !"Chart".equals(flavor);
	}

	public List<DataItem> getDataItems() {
		return itemsOf(DataItem.class);
	}

	public List<EventItem> getEvents() {
		return itemsOf(EventItem.class);
	}

	public List<MessageItem> getMessages() {
		return itemsOf(MessageItem.class);
	}

	private <T> List<T> itemsOf(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (StateflowObject item : items) {
			if (type.isInstance(item)) {
				// Keeps the order of items, so the data, events and messages lists follow the
				// order in the file.
				result.add(type.cast(item));
			}
		}
		return result;
	}

	/**
	 * The states and junctions nested in the chart.
	 */
	public List<ModelElement> nodes() {
		return childrenOf("state", "junction");
	}

	/**
	 * The transitions nested in the chart.
	 */
	public List<ModelElement> edges() {
		return childrenOf("transition");
	}

	/**
	 * The data, events and messages of the chart.
	 */
	public List<ModelElement> signals() {
		// A copy, so callers cannot change the chart's items through it.
		return new ArrayList<>(items);
	}

	/**
	 * The chart block.
	 */
	public List<ModelElement> blocks() {
		List<ModelElement> blocks = new ArrayList<>();
		if (block != null) {
			blocks.add(block);
		}
		return blocks;
	}

	/**
	 * The notes nested in the chart.
	 */
	public List<ModelElement> labels() {
		return childrenOf("note");
	}

	/**
	 * The ports nested in the chart.
	 */
	public List<ModelElement> ports() {
		return childrenOf("port");
	}

	/**
	 * What the model file was loaded into, with its data records.
	 */
	public Root getRoot() {
		ElementBase top = this;
		// Climbs the parents to the top element and returns its source.
		while (top.parent != null) {
			top = top.parent;
		}
		return top.source;
	}

	/**
	 * The state, junction, port or transition of the chart with the id, or null.
	 */
	public StateflowNode findNode(int id) {
		// The index is built on the first call and reused afterwards, so it reflects the children
		// present at that time.
		if (nodesById == null) {
			nodesById = new HashMap<>();
			index(this);
		}
		return nodesById.get(id);
	}

	private void index(ModelElement e) {
		// The descent only continues below StateflowNode children; anything beneath another kind
		// of child is not indexed.
		for (ModelElement child : e.getChildren()) {
			if (child instanceof StateflowNode) {
				// If two nodes share an id, the one visited later replaces the earlier one.
				nodesById.put(((StateflowNode) child).getId(), (StateflowNode) child);
				index(child);
			}
		}
	}

	private List<ModelElement> childrenOf(String... kinds) {
		List<ModelElement> result = new ArrayList<>();
		// Only direct children are returned, in their own order.
		for (ModelElement child : children) {
			for (String k : kinds) {
				if (k.equals(child.getKind())) {
					result.add(child);
				}
			}
		}
		return result;
	}
}
