/*
 * Collects what a loader reads from one model file. addRef sets the model and links it back to
 * this source. add and addSignal append top elements and mark them as belonging to this source.
 * Each of these calls raises a running element count. Several accessors are aliases that return
 * the same root or the same live top-element list, and the queries for structures that model files
 * lack return null.
 */
package jaltalio;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a model file was loaded into: the model, the other top elements of the file (Stateflow
 * charts, signals, settings), the text parameters and the binary data records.
 */
public class ElementSource implements Root {

	private RefNode root;
	private final ArrayList<ModelElement> topElements = new ArrayList<>();
	private final List<SignalElement> signals = new ArrayList<>();
	private StringMap parameters = new StringMap();
	private ResourceMap variables = new ResourceMap();
	/**
	 * The number of added elements plus their descendants, as passed in by the callers of addRef
	 * and add.
	 */
	private int count;

	public ElementSource(Charset encoding) {
	}

	/**
	 * What the model file tells of the licence it was saved under.
	 */
	public Summary getSummary() {
		return new Summary();
	}

	/**
	 * The licence a model file was saved under. The .mdl and .slx files that the loaders read
	 * record none, so a loaded model is neither a trial nor a perpetual one.
	 */
	public static final class Summary {
		public boolean isTrial() {
			return false;
		}

		public boolean isPerpetual() {
			return false;
		}
	}

	/**
	 * Adds the model; the count is the number of elements below it.
	 */
	public void addRef(RefNode ref, int childCount) {
		root = ref;
		ref.parent = this;
		ref.source = this;
		// Example: addRef(ref, 9) adds 10, the model itself plus its nine descendants. A second
		// call replaces the root but still adds to the count.
		count += 1 + childCount;
	}

	public void addSignal(SignalElement signal, int childCount) {
		signals.add(signal);
		// A signal is kept in its own list and also goes through add, so it is counted once.
		add(signal, childCount);
	}

	public void add(ModelElement element, int childCount) {
		((ElementBase) element).source = this;
		topElements.add(element);
		count += 1 + childCount;
	}

	/**
	 * Keeps the text parameters of the file.
	 */
	public void addParameters(StringMap map) {
		// Replaces any earlier map rather than merging with it.
		parameters = map;
	}

	/**
	 * Keeps the data records of the file.
	 */
	public void addVariables(ResourceMap map) {
		variables = map;
	}

	/**
	 * The number of elements added so far.
	 */
	public int getCount() {
		return count;
	}

	public int getElementCount() {
		return count;
	}

	/**
	 * The model, or null before it is added.
	 */
	public RefNode getRoot() {
		return root;
	}

	/**
	 * A Simulink model has no class model root, so this is null.
	 */
	public ModelRoot modelRoot() {
		return null;
	}

	/**
	 * The model, where three-way matching starts.
	 */
	public RefNode root() {
		return root;
	}

	/**
	 * A second tree of elements beside the model; model files have none.
	 */
	public Subtree subtree() {
		return null;
	}

	/**
	 * The Stateflow machine as one root; the charts of a model file are compared with their
	 * chart blocks instead, so there is none.
	 */
	public StateflowRoot getStateflowRoot() {
		return null;
	}

	public RefNode refNode() {
		return root;
	}

	public RefNode getSystems() {
		return root;
	}

	/**
	 * The root system of the model.
	 */
	public TargetNode getRootBlock() {
		// root.root is the model's root system. The result is null until addRef has been called.
		return root == null ? null : root.root;
	}

	/**
	 * The top elements of the file other than the model, in file order.
	 */
	public Collection<ModelElement> getTopElements() {
		// Returns the live list, not a copy, so callers see later additions and can change the
		// list.
		return topElements;
	}

	public ArrayList<ModelElement> getGenericElements() {
		return topElements;
	}

	public Collection<ModelElement> extras() {
		return topElements;
	}

	@Override
	public ResourceMap getResources() {
		return variables;
	}

	/**
	 * The Stateflow charts of the file.
	 */
	public Collection<ChartModel> getCharts() {
		// Builds a fresh list on each call by a depth-first search of every top element and its
		// descendants. Charts nested inside other groups are therefore found too, in file order
		// with parents before children.
		List<ChartModel> charts = new ArrayList<>();
		for (ModelElement top : topElements) {
			collectCharts(top, charts);
		}
		return charts;
	}

	private static void collectCharts(ModelElement e, List<ChartModel> charts) {
		if (e instanceof ChartModel) {
			charts.add((ChartModel) e);
		}
		for (ModelElement child : e.getChildren()) {
			collectCharts(child, charts);
		}
	}
}
