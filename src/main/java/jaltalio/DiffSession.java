package jaltalio;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.DiffConfig;

/**
 * One comparison of two models (left and right), or three with a base: it loads the models,
 * matches their elements and holds the resulting tree of differences.
 */
public class DiffSession {
	private static final Logger LOG = LoggerFactory.getLogger(DiffSession.class);

	private final DiffConfig config;
	private final File baseFile;
	private final File leftFile;
	private final File rightFile;
	private final MergeOptions leftOptions = new MergeOptions();
	private final MergeOptions rightOptions = new MergeOptions();
	private final DiffContext context = new DiffContext();
	private ProgressMonitor monitor = ProgressMonitor.NONE;
	private DiffItem diffTree;

	/**
	 * Only the model paths and the config take part in the comparison itself; the other
	 * arguments describe the session for the windows and reports.
	 *
	 * @throws IOException if a model file is missing
	 */
	public DiffSession(DiffConfig config, String basePath, String leftPath, String rightPath, String baseSubsystem,
			String leftSubsystem, String rightSubsystem, String outputPath, String baseLabel, String leftLabel,
			String rightLabel, String outputLabel, TreeTriple breakLinks, TreeTriple workspaceDiff, Object owner)
			throws IOException {
		this.config = config;
		this.baseFile = basePath == null ? null : existing(basePath);
		this.leftFile = existing(leftPath);
		this.rightFile = existing(rightPath);
	}

	private static File existing(String path) throws IOException {
		File f = new File(path);
		if (!f.isFile())
			throw new IOException("Model file not found: " + path);
		return f;
	}

	public DiffConfig getConfig() {
		return config;
	}

	/**
	 * @return the matches of the comparison
	 */
	public DiffContext getContext() {
		return context;
	}

	public ProgressMonitor getMonitor() {
		return monitor;
	}

	/**
	 * @return the merge options of the left model
	 */
	public MergeOptions getLeftOptions() {
		return leftOptions;
	}

	/**
	 * @return the merge options of the right model
	 */
	public MergeOptions getRightOptions() {
		return rightOptions;
	}

	/**
	 * @return the root row of the differences, null until run
	 */
	public DiffItem getDiffTree() {
		return diffTree;
	}

	/**
	 * Loads the models, matches their elements and builds the tree of differences.
	 *
	 * @return false if the models could not be loaded or compared
	 */
	public boolean run(Object reporter, Object batchProvider, Object listener) {
		try {
			RefNode left = ModelLoader.load(leftFile, null);
			RefNode right = ModelLoader.load(rightFile, null);
			RefNode base = baseFile == null ? null : ModelLoader.load(baseFile, null);
			SimdiffOptions options = new SimdiffOptions(OverridePolicy.WHENONEOVERRIDES);
			new ModelComparator(config, left, right, context.leftRightMatches, options).compareAll(monitor);
			if (base != null) {
				new ModelComparator(config, left, base, context.leftAncestorMatches, options).compareAll(monitor);
				// Right-to-base matches follow from left-to-right and left-to-base ones.
				new ThreeWayMatcher(config, right, left, base, context.leftRightMatches, context.leftAncestorMatches,
						context.rightAncestorMatches).match();
			}
			ExactMatch top = new ExactMatch(right.root, left.root, base == null ? null : base.root);
			diffTree = new DiffItem(top, null);
			collect(diffTree, base != null);
			return true;
		} catch (Exception e) {
			LOG.error("Comparison failed", e);
			return false;
		}
	}

	/**
	 * Classifies the row's element and adds a row for each child, recursively.
	 */
	private void collect(DiffItem item, boolean threeWay) {
		item.getMatch().classify(context, threeWay);
		for (Iterator i = new FullChangeCollector(context, item.getMatch()).collectChanges(monitor).iterator(); i.hasNext();)
			collect(new DiffItem((ExactMatch) i.next(), item), threeWay);
	}

	public void close() {
		diffTree = null;
	}
}
