/*
 * Finds what connects to an element. collectConnected gathers, in the order found and without
 * duplicates, the lines of the parent system that touch a block, or the transitions of a Stateflow
 * chart that touch a node; it also searches branches and nested groups. chainedMatches turns such
 * a set into the elements at the far ends. directMatches is the same as collectConnected, and
 * findConnected always returns an empty list.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A connection between two elements of a Stateflow container, whose ends may be links. Its
 * static members follow the lines of a system: the lines into or out of a block and the blocks
 * at their other ends.
 */
public interface Connector {

	ModelElement getSource();

	ModelElement getDestination();

	/**
	 * The lines (and branches) ending at the block (IN) or starting at it (OUT); for a Stateflow
	 * element, the transitions of its chart ending or starting at it.
	 */
	public static Set collectConnected(ModelElement element, Scope scope) {
		Set lines = new LinkedHashSet();
		// A block whose parent is not a target node, or a Stateflow node without a chart, matches
		// neither branch and gets an empty set.
		if (element instanceof ModelNode && element.getParent() instanceof TargetNode) {
			for (BlockElement line : ((TargetNode) element.getParent()).getLines()) {
				collect(line, element, scope, lines);
			}
		} else if (element instanceof StateflowNode && ((StateflowNode) element).getChart() != null) {
			collectTransitions(((StateflowNode) element).getChart(), element, scope, lines);
		}
		return lines;
	}

	private static void collectTransitions(ChartContainer container, ModelElement end, Scope scope, Set lines) {
		for (Link link : container.getLinks()) {
			// Ends are compared by identity, so only the same element object counts.
			if ((scope == Scope.IN ? link.getTarget() : link.getSource()) == end) {
				lines.add(link);
			}
		}
		// Recursing into every group finds transitions inside nested states as well.
		for (IdentifiedNode state : container.getGroups()) {
			collectTransitions(state, end, scope, lines);
		}
	}

	private static void collect(BlockElement line, ModelElement block, Scope scope, Set lines) {
		ModelNode end = scope == Scope.IN ? line.getTargetGraphic() : line.getSourceGraphic();
		if (end == block) {
			lines.add(line);
		}
		// Branches are lines below a line; each one is checked against the block in the same way,
		// at any depth.
		for (ModelElement branch : line.getChildren()) {
			if (branch instanceof BlockElement) {
				collect((BlockElement) branch, block, scope, lines);
			}
		}
	}

	public static Set directMatches(ModelElement element, Scope scope) {
		return collectConnected(element, scope);
	}

	/**
	 * The blocks (or Stateflow elements) at the far ends of the lines (or transitions): the
	 * sources of incoming lines (IN) or the destinations of outgoing ones (OUT).
	 */
	public static Set chainedMatches(Set lines, Scope scope) {
		Set blocks = new LinkedHashSet();
		for (Object o : lines) {
			if (o instanceof Link) {
				ModelElement end = scope == Scope.IN ? ((Link) o).getSource() : ((Link) o).getTarget();
				// Ends without an element are left out, so the result holds only real elements.
				if (end != null) {
					blocks.add(end);
				}
				continue;
			}
			BlockElement line = (BlockElement) o;
			ModelNode end = scope == Scope.IN ? line.getSourceGraphic() : line.getTargetGraphic();
			if (end != null) {
				blocks.add(end);
			}
		}
		return blocks;
	}

	/**
	 * The notes attached to a line or transition; model files attach none.
	 */
	public static Collection findConnected(ModelElement element) {
		return Collections.emptyList();
	}
}
