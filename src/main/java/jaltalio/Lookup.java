/*
 * Provides stateless searches and tests over charts, model elements, features, groups, links and
 * ports. Each search walks one flat collection and returns the first hit, or null.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lookups in charts, features and groups.
 */
public final class Lookup {

	private Lookup() {
	}

	/**
	 * The items of the chart that stand for blocks.
	 */
	public static List<ChartItem> blocksOf(ChartModel chart) {
		List<ChartItem> blocks = new ArrayList<>();
		// Items are kept in chart order, and an empty chart gives an empty list.
		for (StateflowObject item : chart.items) {
			if (item instanceof ChartItem) {
				blocks.add((ChartItem) item);
			}
		}
		return blocks;
	}

	/**
	 * The machine item below the element with the name, or null.
	 */
	public static MachineElement findByName(ModelElement element, String name) {
		// Only direct children are searched, and the first one with the name wins; name must not
		// be null, since equals is called on it.
		for (ModelElement child : element.getChildren()) {
			if (child instanceof MachineElement && name.equals(child.getName())) {
				return (MachineElement) child;
			}
		}
		return null;
	}

	/**
	 * The output of the chart with the name: where a line leaving the chart block starts; null
	 * when there is none.
	 */
	public static ModelElement findSourcePort(ChartModel chart, String name) {
		// The output that comes first in the chart's item order wins when two share a name.
		for (StateflowObject item : chart.items) {
			if (item.isOutput() && name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The input of the chart with the name, or null.
	 */
	public static ModelElement findDestinationPort(ChartModel chart, String name) {
		for (StateflowObject item : chart.items) {
			if (item.isInput() && name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * A feature with at most one value is atomic, one with more is composite.
	 */
	public static boolean isAtomic(Feature f) {
		Collection values = f.getValue();
		// A null value list is neither atomic nor composite. Zero or one values count as atomic,
		// for example a list of size 0 or 1, while size 2 counts as composite.
		return values != null && values.size() <= 1;
	}

	public static boolean isComposite(Feature f) {
		Collection values = f.getValue();
		return values != null && values.size() > 1;
	}

	/**
	 * Whether the group is present and has an element to be walked from.
	 */
	public static boolean isResolved(Group group) {
		return group != null && group.representative() != null;
	}

	/**
	 * The label text of the transition, or "".
	 */
	public static String getName(Link link) {
		Attribute a = link.getAttribute();
		// A link without an attribute yields "" rather than null.
		return a == null ? "" : a.getValue().getText();
	}

	/**
	 * A hidden port counts as disabled.
	 */
	public static boolean isDisabled(Port port) {
		return port.isHidden();
	}

	/**
	 * Whether the system is the top system of its model rather than the system of a subsystem.
	 */
	public static boolean isRootNode(TargetNode group) {
		return group.getParent() == null;
	}

	/**
	 * The junction a Stateflow object of the MATLAB session stands for, by the id it keeps in the
	 * model file (SSIdNumber).
	 */
	public static JunctionRef lookupJunction(ModelStore session, String path) throws ModelException {
		// The parameter text is trimmed before parsing. A value that is not an integer throws
		// NumberFormatException, which is unchecked and so not covered by the declared
		// ModelException.
		return new JunctionRef(Integer.parseInt(session.getParameter(path, "SSIdNumber").trim()));
	}
}
