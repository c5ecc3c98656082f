/*
 * Reads a Stateflow object's id, attributes, viewer and position from its attribute map and its
 * parent chain. getChart walks up the parents to the enclosing chart. getViewer looks up the
 * "subviewer" id in that chart and otherwise falls back to the nearest chart or subchart above.
 * getProperty uses getViewer to answer "subviewer" with a name. The children whose class is
 * exactly ElementMap serve as the object's comments.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A graphical Stateflow object of a chart (a state, transition, junction or port), or the chart
 * itself: an id, its attributes and its nested settings groups, such as "src" or "subviewS".
 */
public abstract class StateflowNode extends ElementMap implements CommentHolder, Named {

	protected StateflowNode(ModelBuilder b) {
		super(b);
	}

	/**
	 * The Stateflow id: "id" in .mdl files, "SSID" in .slx files; -1 when there is none.
	 */
	public int getId() {
		return idOf(this);
	}

	/**
	 * "id" wins when both attributes exist. A non-numeric value gives -1, just like a missing one.
	 */
	static int idOf(ModelElement e) {
		Attribute a = e.getAttribute("id");
		if (a == null) {
			a = e.getAttribute("SSID");
		}
		// The numeric value is converted with intValue, so a fractional id is truncated.
		return a != null && a.getValue() instanceof NumericValue ? ((NumericValue) a.getValue()).value.intValue()
				: -1;
	}

	/**
	 * The text of the attribute, or null. "subviewer" gives the name of the chart or subchart
	 * whose view shows the object.
	 */
	public String getProperty(String name) {
		// For "subviewer", the viewer's name is returned, not the stored number.
		if ("subviewer".equals(name)) {
			StateflowNode viewer = getViewer();
			return viewer == null ? null : viewer.getName();
		}
		return attributes.getString(name);
	}

	/**
	 * The chart or subchart the object is drawn in: the one named by its "subviewer" id, else the
	 * nearest subchart or chart above it.
	 */
	private StateflowNode getViewer() {
		Attribute a = attributes.get("subviewer");
		ChartModel chart = getChart();
		// The lookup runs only when the attribute is numeric and a chart lies above. An id the
		// chart does not know falls through to the parent walk.
		if (a != null && a.getValue() instanceof NumericValue && chart != null) {
			StateflowNode viewer = chart.findNode(((NumericValue) a.getValue()).value.intValue());
			if (viewer != null) {
				return viewer;
			}
		}
		// The walk starts at the parent, so an object is never its own viewer.
		for (ElementBase p = parent; p != null; p = p.parent) {
			// && binds tighter than ||, so any ChartModel qualifies, but a ChartState only when
			// isSubsystem is true.
			if (p instanceof ChartModel || p instanceof ChartState && ((ChartState) p).isSubsystem()) {
				return (StateflowNode) p;
			}
		}
		return null;
	}

	/**
	 * The chart the object belongs to, or null.
	 */
	public ChartModel getChart() {
		ElementBase p = this;
		// The walk starts at this, so a chart returns itself, and an object with no chart above it
		// gives null.
		while (p != null && !(p instanceof ChartModel)) {
			p = p.parent;
		}
		return (ChartModel) p;
	}

	/**
	 * The position attribute as a geometry, for the elements that have one.
	 */
	public GeometryElement.Geometry getGeometry() {
		Attribute a = attributes.get("position");
		// The geometry is a lambda that reads the attribute's value on each call, so it follows
		// later changes to that attribute object.
		return a == null ? null : a::getValue;
	}

	public boolean hasComments() {
		return !comments().isEmpty();
	}

	public Collection getComments() {
		return comments();
	}

	/**
	 * The nested settings groups, compared by their names.
	 */
	public Collection comments() {
		List<ModelElement> maps = new ArrayList<>();
		for (ModelElement child : children) {
			// This is an exact class test, so subclasses of ElementMap, such as nested Stateflow
			// objects, are not counted.
			if (child.getClass() == ElementMap.class) {
				maps.add(child);
			}
		}
		return maps;
	}
}
