/*
 * Base class for the format-specific loaders that ModelFileOpener chooses. The static load opens a
 * file, records its base name and returns the root of the model. postProcess finishes the model
 * held in the model field: it nests Stateflow objects, attaches each chart to its items and its
 * block, and then runs TargetLinkUpgrader. getContent loads a model and writes it out as indented
 * text.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.FileNames;

/**
 * Reads a model file of one format into an {@link ElementSource}.
 */
public abstract class ModelLoader {

	private static final Logger LOG = LoggerFactory.getLogger(ModelLoader.class);

	/**
	 * The character set of package parts.
	 */
	protected final Charset charset = StandardCharsets.UTF_8;

	protected final ProgressMonitor progress;

	/**
	 * What the file is loaded into.
	 */
	protected ElementSource model;

	/**
	 * The name of the model file without its extension; null when not known.
	 */
	protected String modelName;

	protected ModelLoader(ProgressMonitor progress) {
		// A null monitor becomes ProgressMonitor.NONE, so subclasses can report progress without
		// null checks.
		this.progress = progress == null ? ProgressMonitor.NONE : progress;
	}

	/**
	 * Loads the model file, whichever its format, and returns the model.
	 *
	 * @param file
	 *            the model file
	 * @param monitor
	 *            receives the progress; may be null
	 * @return the model
	 * @throws ModelException
	 *             if the file is not a model or cannot be read
	 */
	public static RefNode load(File file, ProgressMonitor monitor) throws ModelException {
		ModelLoader loader;
		try {
			// LocalModelFile wraps the File so that it can be probed like any ReviewMeta.
			loader = ModelFileOpener.open(new LocalModelFile(file), monitor == null ? ProgressMonitor.NONE : monitor);
		} catch (IOException e) {
			throw new ModelReadException("Cannot read model file: " + file, e);
		}
		if (loader == null) {
			// ModelFileOpener gives null for an unknown format, and here that becomes an
			// exception.
			throw new ModelReadException("Not a Simulink model file: " + file);
		}
		// Set before load so that postProcess names the model after the file, without its
		// extension, instead of after the system name.
		loader.modelName = FileNames.baseName(file.getName());
		return loader.load().getRoot();
	}

	public abstract ElementSource load();

	/**
	 * The Simulink version the file was saved with, or null.
	 */
	public abstract String readVersion() throws ModelReadException;

	public abstract ModelFormat getType();

	/**
	 * Whether the model was converted from another format while loading.
	 */
	public abstract boolean isConverted();

	/**
	 * Loads the model and gives its elements as indented text, one element per line followed by
	 * its attributes.
	 */
	public String getContent() {
		ElementSource source = load();
		StringBuilder text = new StringBuilder();
		// The root is written first and then each top element, all starting at depth zero.
		if (source.getRoot() != null) {
			write(text, source.getRoot(), 0);
		}
		for (ModelElement e : source.getTopElements()) {
			write(text, e, 0);
		}
		return text.toString();
	}

	private static void write(StringBuilder text, ModelElement e, int depth) {
		String indent = "\t".repeat(depth);
		// At depth 1, a Block with one attribute Name of value Gain gives a tab and "Block {",
		// then two tabs and "Name Gain", then a tab and "}", each on its own line; values are
		// appended through toString.
		text.append(indent).append(e.getKind()).append(" {\n");
		for (Attribute a : e.getAttributes()) {
			text.append(indent).append('\t').append(a.getName()).append(' ').append(a.getValue()).append('\n');
		}
		for (ModelElement child : e.getChildren()) {
			write(text, child, depth + 1);
		}
		text.append(indent).append("}\n");
	}

	/**
	 * Finishes a loaded model: links each Stateflow chart with its items and its block, then
	 * brings the TargetLink data up to date.
	 *
	 * @param pm
	 *            receives the progress
	 * @param converted
	 *            whether the model was converted from another format
	 */
	protected void postProcess(ProgressMonitor pm, boolean converted) {
		// One unit of work is reported for the whole step.
		pm.start(1);
		RefNode root = model.getRoot();
		// Charts are linked before the upgrade, so the upgrade runs on a model whose charts are
		// already attached to their blocks.
		linkCharts(root);
		// When modelName is null, the root's system name is used.
		String name = modelName != null ? modelName : root.getSystemName();
		if (converted) {
			LOG.info("Model " + name + " was converted while loading");
		}
		TargetLinkUpgrader.upgradeModel(root, name, getType());
		pm.finish();
	}

	/**
	 * Gives each chart the items whose parent (by "linkNode", or by nesting) is the chart, and
	 * the block whose path is the chart's name; the chart becomes a child of its block.
	 */
	private void linkCharts(RefNode root) {
		// Nesting runs first for every top element, so the item search below also finds objects
		// that were moved under their parents.
		for (ModelElement top : model.getTopElements()) {
			nestStateflow(top);
		}
		for (ChartModel chart : model.getCharts()) {
			for (ModelElement top : model.getTopElements()) {
				collectItems(chart, top);
			}
			String path = chart.getChartPath();
			// Nothing is attached when the chart has no path or root.root is null.
			if (path != null && root.root != null) {
				chart.block = NodeChecks.findByPath(root.root, path);
				if (chart.block != null) {
					chart.block.chart = chart;
					// The chart is both recorded on the block and added as one of the block's
					// children.
					chart.block.children.add(chart);
				}
			}
		}
	}

	/**
	 * An .mdl file lists the Stateflow objects one after the other, each naming its parent by id
	 * ("treeNode" for states, "linkNode" for the others); moves each object into its parent, as
	 * an .slx file nests them.
	 */
	private static void nestStateflow(ModelElement top) {
		// Only direct children of the top element are indexed and moved; deeper elements are left
		// as they are.
		Map<Integer, ElementBase> byId = new HashMap<>();
		for (ModelElement e : top.getChildren()) {
			if (e.getAttribute("id") != null) {
				byId.put(StateflowNode.idOf(e), (ElementBase) e);
			}
		}
		// Iterates over a copy because elements are removed from the live child list inside the
		// loop.
		for (ModelElement e : new ArrayList<>(top.getChildren())) {
			// treeNode is used when present, and linkNode only when treeNode is absent.
			Attribute node = e.getAttribute("treeNode");
			if (node == null) {
				node = e.getAttribute("linkNode");
			}
			// The parent id is the first value of the numeric array: treeNode [5 0 0] moves the
			// element under the sibling indexed at 5. No such sibling, or a non-numeric value,
			// leaves the element where it is.
			ElementBase parent = node != null && node.getValue() instanceof NumericArray
					? byId.get(((NumericArray) node.getValue()).values[0].intValue())
					: null;
			// An element that names itself as its parent stays where it is and is not moved into
			// itself.
			if (parent != null && parent != e) {
				top.getChildren().remove(e);
				parent.children.add(e);
				((ElementBase) e).parent = parent;
			}
		}
	}

	private static void collectItems(ChartModel chart, ModelElement e) {
		if (e instanceof StateflowObject) {
			StateflowObject item = (StateflowObject) e;
			// An item belongs to the chart when its link parent equals the chart's id or when its
			// parent is the chart object itself.
			if (item.getLinkParent() == chart.getId() || item.getParent() == chart) {
				chart.items.add(item);
			}
		}
		// The search goes through every depth, so nested items are found too.
		for (ModelElement child : e.getChildren()) {
			collectItems(chart, child);
		}
	}
}
