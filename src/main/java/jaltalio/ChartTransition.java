/*
 * A Stateflow transition. Each end, "src" or "dst", is a map holding the id of the element at that
 * end. The id is resolved through the chart's findNode, and each end's intersection is read from
 * the same map. The label doubles as name and main attribute.
 */
package jaltalio;

/**
 * A Stateflow transition: its label, its ends ("src" and "dst", each with the id of the element
 * and the intersection [side dx dy t x y ...] with it) and its middle point.
 */
public class ChartTransition extends StateflowNode implements Link {

	public ChartTransition(ModelBuilder b) {
		super(b);
	}

	/**
	 * The name of a transition is its label, or its kind when it has none.
	 */
	@Override
	public String getName() {
		String label = getLabel();
		// An unlabelled transition is named by its kind.
		return label.isEmpty() ? kind : label;
	}

	/**
	 * The label text, or "".
	 */
	@Override
	public String getLabel() {
		Attribute a = getAttribute();
		return a == null ? "" : a.getValue().getText();
	}

	/**
	 * The id of the element at the end ("src" or "dst"), or -1.
	 */
	private int endId(String end) {
		ElementMap map = getMap(end);
		// A missing end map gives -1. An id below zero is treated as no element everywhere below.
		return map == null ? -1 : idOf(map);
	}

	private Attribute endAttribute(String end, String name) {
		ElementMap map = getMap(end);
		return map == null ? null : map.getAttribute(name);
	}

	private ModelElement endElement(String end) {
		int id = endId(end);
		ChartModel chart = getChart();
		// Null when the end is missing or negative, when the transition has no chart, or when the
		// chart has no node with that id.
		return id < 0 || chart == null ? null : chart.findNode(id);
	}

	public ModelElement getSource() {
		return endElement("src");
	}

	public ModelElement getTarget() {
		return endElement("dst");
	}

	public Named getSourceEnd() {
		// A null end passes the cast. A resolved end that is not Named throws.
		return (Named) getSource();
	}

	public Named getDestinationEnd() {
		return (Named) getTarget();
	}

	public JunctionRef getTargetRef() {
		int id = endId("dst");
		// Refers to the target by id alone, without resolving it, so it works without a chart.
		return id < 0 ? null : new JunctionRef(id);
	}

	public ModelElement getContainer() {
		return parent;
	}

	public Attribute getAttribute() {
		return attributes.get("labelString");
	}

	/**
	 * A model file keeps the condition inside the label, not on its own.
	 */
	public Attribute getCondition() {
		return null;
	}

	public Attribute getNameAttribute() {
		return getAttribute();
	}

	/**
	 * Transitions of a model file have no kind beside their label.
	 */
	public Attribute getKindAttribute() {
		return null;
	}

	public Attribute getTextAttribute() {
		return attributes.get("description");
	}

	public Attribute getSourcePosition() {
		return endAttribute("src", "intersection");
	}

	public Attribute getTargetPosition() {
		return endAttribute("dst", "intersection");
	}

	public Attribute getPosition() {
		return attributes.get("midPoint");
	}

	/**
	 * A default transition starts at no element.
	 */
	public boolean isDefaultTransition() {
		// Also true when the source id is negative.
		return endId("src") < 0;
	}
}
