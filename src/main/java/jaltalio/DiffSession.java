/*
 * Drives one comparison from model files to a results tree. The constructor only checks that the
 * files exist. run then optionally breaks library links in MATLAB, loads the models, and matches
 * left to right (and both sides to the base in a three-way case) into the shared DiffContext
 * tables. It then builds the DiffItem tree and its DiffRoot. compare wraps run with optional model
 * conversion and timing, and the tree, the root and the model references stay null until a run
 * succeeds.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.SourceInfo;

/**
 * One comparison of two models (left and right), or three with a base: it loads the models,
 * matches their elements and holds the resulting tree of differences.
 */
public class DiffSession implements DiffSource, ModelGroup {
	private static final Logger LOG = LoggerFactory.getLogger(DiffSession.class);

	private final DiffConfig config;
	private final File baseFile;
	private final File leftFile;
	private final File rightFile;
	private final File outputFile;
	private final String baseLabel;
	private final String leftLabel;
	private final String rightLabel;
	private final String outputLabel;
	private final String baseSubsystem;
	private final String leftSubsystem;
	private final String rightSubsystem;
	/** The systems of the subsystems compared, null for a side compared whole; set by run. */
	private TargetNode leftGroup, rightGroup;
	private final MergeOptions mergeOptions = new MergeOptions();
	private final MergeOptions leftOptions = new MergeOptions();
	private final MergeOptions rightOptions = new MergeOptions();
	private final DiffContext context = new DiffContext();
	/**
	 * Passed to every comparator and collector; no method here replaces it.
	 */
	private ProgressMonitor monitor = ProgressMonitor.NONE;
	/**
	 * Root row of the last run; close clears it, which also makes isEditable and isEnabled false.
	 */
	private DiffItem diffTree;
	private DiffRoot diffRoot;
	/**
	 * Set only by compare, so a session run directly through run keeps 0.
	 */
	private long duration;
	private RefNode leftModel;
	private RefNode rightModel;
	private RefNode baseModel;
	/**
	 * Null when links are not broken; when not null it both turns the step on and gives the value
	 * used for each side.
	 */
	private final TreeTriple breakLinks;
	/**
	 * Null when workspaces are not compared; when not null it is handed to the workspace
	 * comparison.
	 */
	private final TreeTriple workspaceDiff;
	/**
	 * Set by setMatlabProvider, which compare calls only when MATLAB is needed; getMatlab reads it
	 * outside batch mode.
	 */
	private java.util.function.Supplier<MatlabInstall> matlabProvider;
	/**
	 * Starts at construction time and moves forward each time flushOutput saves.
	 */
	private java.util.Date lastSaved = new java.util.Date();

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
		// The base path may be null for a two-way comparison; left and right are always checked,
		// and the output file need not exist.
		this.baseFile = basePath == null ? null : existing(basePath);
		this.leftFile = existing(leftPath);
		this.rightFile = existing(rightPath);
		this.outputFile = outputPath == null ? null : new File(outputPath);
		this.baseLabel = baseLabel;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.outputLabel = outputLabel;
		this.baseSubsystem = baseSubsystem;
		this.leftSubsystem = leftSubsystem;
		this.rightSubsystem = rightSubsystem;
		this.breakLinks = breakLinks;
		this.workspaceDiff = workspaceDiff;
	}

	private static File existing(String path) throws IOException {
		File f = new File(path);
		// isFile is false for a directory as well as for a missing path, so both raise the
		// IOException.
		if (!f.isFile())
			throw new IOException("Model file not found: " + path);
		return f;
	}

	@Override
	public DiffConfig getOptions() {
		return config;
	}

	public File getLeftFile() {
		return leftFile;
	}

	public File getRightFile() {
		return rightFile;
	}

	/**
	 * @return the base model file, null in a two-way comparison
	 */
	public File getBaseFile() {
		return baseFile;
	}

	/**
	 * @return the file a merge is saved to, null when none was given
	 */
	public File getOutputFile() {
		return outputFile;
	}

	public String getLeftLabel() {
		return leftLabel;
	}

	public String getRightLabel() {
		return rightLabel;
	}

	public String getBaseLabel() {
		return baseLabel;
	}

	public String getOutputLabel() {
		return outputLabel;
	}

	/**
	 * @return the subsystem compared of the left model, empty when the whole model is
	 */
	public String getLeftModels() {
		return leftSubsystem == null ? "" : leftSubsystem;
	}

	public String getRightModels() {
		return rightSubsystem == null ? "" : rightSubsystem;
	}

	public String getBaseModels() {
		return baseSubsystem == null ? "" : baseSubsystem;
	}

	public SourceInfo getSourceInfo() {
		// The base path is passed as null in a two-way comparison.
		return new SourceInfo(getRepositoryInfo(), leftFile.getPath(), rightFile.getPath(),
				baseFile == null ? null : baseFile.getPath());
	}

	/**
	 * @return the root system of the left model, null until run
	 */
	public TargetNode getLeftModelRef() {
		// The field is null until run loads the model, hence the check before reading its root
		// system.
		return leftModel == null ? null : leftModel.root;
	}

	public TargetNode getRightModelRef() {
		return rightModel == null ? null : rightModel.root;
	}

	public TargetNode getBaseModelRef() {
		return baseModel == null ? null : baseModel.root;
	}

	public MergeOptions getMergeOptions() {
		return mergeOptions;
	}

	public boolean hasBase() {
		return baseFile != null;
	}

	/**
	 * @return the key of the comparison: the paths of its model files
	 */
	public String getKey() {
		// For example, a two-way comparison of a.slx and b.slx gives "|a.slx|b.slx"; the empty
		// first part keeps two-way and three-way keys apart.
		return (baseFile == null ? "" : baseFile.getPath()) + "|" + leftFile.getPath() + "|" + rightFile.getPath();
	}

	/**
	 * @return the matches of the comparison
	 */
	public DiffContext getContext() {
		return context;
	}

	/**
	 * @return whether the library links of the models are broken before they are compared
	 */
	public boolean isBreakLinks() {
		return breakLinks != null;
	}

	/**
	 * @return whether the MATLAB workspaces of the models are compared too
	 */
	public boolean isWorkspaceDiff() {
		return workspaceDiff != null;
	}

	/**
	 * @return whether the changed elements are highlighted in the models, as the preference says
	 */
	public boolean needsHilite() {
		// Boolean.TRUE.equals treats an unset preference as false.
		return Boolean.TRUE.equals(AppPreferences.getInstance().hiliteModels.getValue());
	}

	/**
	 * @return whether the comparison runs setup scripts in MATLAB: to break links or to compare
	 *         workspaces
	 */
	public boolean needsMatlab() {
		return isBreakLinks() || isWorkspaceDiff();
	}

	/**
	 * Sets where the session takes its MATLAB installation from.
	 */
	public void setMatlabProvider(java.util.function.Supplier<MatlabInstall> matlabProvider) {
		this.matlabProvider = matlabProvider;
	}

	/**
	 * The MATLAB that runs the setups: in batch mode the batch process started for the
	 * comparison, else the installation of the provider.
	 */
	private MatlabInstall getMatlab() {
		// Outside batch mode a provider must be set first, as compare does whenever needsMatlab is
		// true.
		return MatlabMode.isBatchMode() ? MatlabBatchConfig.getInstallation() : matlabProvider.get();
	}

	public ProgressMonitor getMonitor() {
		return monitor;
	}

	/**
	 * @return the root row of the differences, null until run
	 */
	public DiffItem getDiffTree() {
		return diffTree;
	}

	/**
	 * Loads the models, matches their elements and builds the tree of differences; with a batch
	 * job (a MatlabBatchJob) the changes are then highlighted in MATLAB.
	 *
	 * @return false if the models could not be loaded or compared
	 */
	public boolean run(Object reporter, Object batchProvider, Object listener) {
		try {
			// These local copies start as the given files and are replaced by what breakLinks
			// returns, so later steps load those while the fields keep the originals.
			File left = leftFile, right = rightFile, base = baseFile;
			if (isBreakLinks()) {
				BreakLinksConfig links = new BreakLinksConfig(this, getMatlab());
				left = links.breakLinks(leftFile, breakLinks.getTarget());
				right = links.breakLinks(rightFile, breakLinks.getContributor());
				// Links of the base are broken only when a base exists.
				base = baseFile == null ? null : links.breakLinks(baseFile, breakLinks.getBase());
			}
			leftModel = ModelLoader.load(left, null);
			rightModel = ModelLoader.load(right, null);
			baseModel = base == null ? null : ModelLoader.load(base, null);
			if (isWorkspaceDiff())
				WorkspaceResults.compare(ModelFiles.openModels(getMatlab()), workspaceDiff, baseFile != null);
			// The session is registered with the workspace before any matching, so it stays
			// current even when a later step fails.
			Workspace.getInstance().setSession(this);
			SimdiffOptions options = new SimdiffOptions(OverridePolicy.WHENONEOVERRIDES);
			// group throws ModelException for a bad subsystem path, which the catch below turns
			// into false.
			leftGroup = group(leftModel, leftSubsystem);
			rightGroup = group(rightModel, rightSubsystem);
			TargetNode baseGroup = baseModel == null ? null : group(baseModel, baseSubsystem);
			// The subsystems compared are paired whatever their names, and so are their contents.
			boolean subsystems = leftGroup != null || rightGroup != null || baseGroup != null;
			TargetNode l = leftGroup != null ? leftGroup : leftModel.root;
			TargetNode r = rightGroup != null ? rightGroup : rightModel.root;
			// b stays null in a two-way comparison; otherwise it is the base subsystem's system
			// or, failing that, the base model's top.
			TargetNode b = baseGroup != null || baseModel == null ? baseGroup : baseModel.root;
			// Whole models are always compared first from their parent nodes; the subsystem
			// matcher then pairs the chosen systems and their contents in the same table.
			new ModelComparator(config, leftModel.parent, rightModel.parent, context.leftRightMatches, options)
					.compareAll(monitor);
			if (subsystems)
				new SystemMatcher(config, l, r, context.leftRightMatches).matchAll(monitor);
			// The left-to-base table is filled before ThreeWayMatcher, which reads it together
			// with the left-to-right table.
			if (baseModel != null) {
				new ModelComparator(config, leftModel.parent, baseModel.parent, context.leftAncestorMatches, options)
						.compareAll(monitor);
				if (subsystems)
					new SystemMatcher(config, l, b, context.leftAncestorMatches).matchAll(monitor);
				// Right-to-base matches follow from left-to-right and left-to-base ones; compared
				// subsystems are walked from themselves too, wherever they lie in their models.
				new ThreeWayMatcher(config, rightModel.parent, leftModel.parent, baseModel.parent,
						context.leftRightMatches, context.leftAncestorMatches, context.rightAncestorMatches).match();
				if (subsystems)
					new ThreeWayPartialMatcher(config, r, l, b, context.leftRightMatches, context.leftAncestorMatches,
							context.rightAncestorMatches).match();
			}
			// The top match takes the right side first, then left, then base, in both branches:
			// the chosen systems with subsystems, else the whole models.
			ExactMatch top = subsystems ? new ExactMatch(r, l, b) : new ExactMatch(rightModel, leftModel, baseModel);
			// The top row has no parent; collect then grows the tree from it, depth first.
			diffTree = new DiffItem(top, null);
			collect(diffTree, baseModel != null);
			// DiffRoot is built after collect, so its count and type set cover the whole
			// classified tree.
			diffRoot = new DiffRoot(diffTree);
			// Highlighting runs only when a batch object is passed; any object that is not a
			// MatlabBatchJob fails the cast, and the catch turns that into false.
			if (batchProvider != null)
				((MatlabBatchJob) batchProvider).highlight();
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
		// Each match is classified before its children are collected, so the tree is classified
		// parent first.
		item.getMatch().classify(context, threeWay);
		List changes = new FullChangeCollector(context, item.getMatch()).collectChanges(monitor);
		// Each row is created in the collector's order and recursed into at once, so the tree is
		// built depth first.
		for (Iterator i = changes.iterator(); i.hasNext();)
			collect(new DiffItem((ExactMatch) i.next(), item), threeWay);
		// The collector lists a left child only when it has a partner; one without any is only in
		// the left model.
		ModelElement left = item.getMatch().getLeft();
		if (left == null)
			return;
		// Holds the left versions the collector already placed, so the loop below adds rows only
		// for the rest.
		Set listed = new HashSet();
		for (Object m : changes)
			listed.add(((Match2) m).getLeft());
		for (ModelElement child : left.getChildren())
			if (!listed.contains(child) && !child.isCloseMatched())
				collect(new DiffItem(new ExactMatch(null, child, null), item), threeWay);
	}

	/**
	 * @return the results of the last run, null before the first
	 */
	@Override
	public DiffRoot getDiffRoot() {
		return diffRoot;
	}

	/**
	 * @return the counts of the differences of the last run, null before the first
	 */
	public DiffResult getDiffResult() {
		// A new DiffResult is made on each call, so its counts reflect the tree as it is now.
		return diffRoot == null ? null : new DiffResult(diffRoot);
	}

	/**
	 * @return the left and the right model file
	 */
	public com.garravik.module.util.Pair<File, File> getSources() {
		return com.garravik.module.util.Pair.of(leftFile, rightFile);
	}

	/**
	 * A comparison that has run is compared again in place.
	 */
	@Override
	public boolean isEditable() {
		// True from a run that built the tree until close clears it.
		return diffTree != null;
	}

	/**
	 * The session holds its files, its run and the details of its models itself.
	 */
	public DiffSession getFiles() {
		return this;
	}

	public DiffSession getJob() {
		return this;
	}

	public DiffSession getDetails() {
		return this;
	}

	/**
	 * @return the model the others are merged into: the base of a three-way comparison, else
	 *         the left model
	 */
	public File getTargetFile() {
		// In a three-way comparison getBasePath returns this same base path; in a two-way
		// comparison both give the left file.
		return baseFile != null ? baseFile : leftFile;
	}

	public File getPartialTargetFile() {
		return leftFile;
	}

	public File getContributorFile() {
		return rightFile;
	}

	public String getTargetPath() {
		return leftFile.getPath();
	}

	public String getContributorPath() {
		return rightFile.getPath();
	}

	public String getBasePath() {
		return getTargetFile().getPath();
	}

	/**
	 * @return true when the merge is written to an output file
	 */
	public boolean isOutput() {
		return outputFile != null;
	}

	/**
	 * @return the time the last run took, in milliseconds
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @return true when a compared model package holds test harnesses, which are not compared
	 */
	public boolean hasTestHarness() {
		for (File f : new File[] { leftFile, rightFile, baseFile }) {
			// Only SLX packages are opened, as zip archives; null files and files of other types
			// are skipped.
			if (f == null || ModelFileType.fromString(f.getName()) != ModelFileType.SLX)
				continue;
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(f)) {
				// Any entry whose name contains "harness", in any case, counts.
				if (zip.stream().anyMatch(e -> e.getName().toLowerCase().contains("harness")))
					return true;
			} catch (IOException e) {
				// An unreadable package is logged and treated as holding no harness, and the scan
				// goes on.
				LOG.debug("Unable to read " + f, e);
			}
		}
		return false;
	}

	/**
	 * Runs the comparison for the results window and times it. The MATLAB configurations are
	 * null when the comparison needs no MATLAB.
	 */
	public boolean compare(MatlabMergeConfig mergeConfig, BreakLinksConfig breakLinksConfig, DiffController controller) {
		// The MATLAB installation the window chose breaks the links and reads the workspaces.
		if (needsMatlab())
			setMatlabProvider(breakLinksConfig != null ? breakLinksConfig::getMatlab : controller.modelSource::getSession);
		// Timing starts before conversion, so the duration covers converting the models as well as
		// the comparison.
		long start = System.currentTimeMillis();
		// A failed conversion returns before run and leaves the duration unchanged.
		if (mergeConfig != null && !convert(mergeConfig))
			return false;
		boolean result = run(null, null, null);
		duration = System.currentTimeMillis() - start;
		return result;
	}

	/**
	 * Opens and saves in MATLAB each model the merge configuration names, so that it is in the
	 * Simulink version of the installation that merges.
	 *
	 * @return false if a model could not be converted
	 */
	private boolean convert(MatlabMergeConfig config) {
		// The two arrays are read in step: index 0 is the target, 1 the partial target and 2 the
		// contributor; for example, only isConvertContributor being true saves just the right
		// model.
		File[] files = { getTargetFile(), getPartialTargetFile(), getContributorFile() };
		boolean[] convert = { config.isConvertTarget(), config.isConvertPartialTarget(), config.isConvertContributor() };
		try {
			ModelStore store = ModelFiles.openModels(config.getMatlab());
			for (int i = 0; i < files.length; i++) {
				if (convert[i]) {
					LOG.info("Converting " + files[i] + " to Simulink " + config.getMatlab().getVersion());
					// A failure stops the loop, so the models saved before it stay converted while
					// the later ones are not.
					store.save(store.load(files[i]));
				}
			}
			return true;
		} catch (ModelException e) {
			LOG.error("Unable to convert the models", e);
			return false;
		}
	}

	public boolean recompare(DiffController controller) {
		// Null configurations mean no conversion; when MATLAB is needed, the provider then comes
		// from the controller's model source.
		return compare(null, null, controller);
	}

	/**
	 * Saves the target model when it has unsaved changes in MATLAB.
	 */
	public void syncTargetFile() throws IOException {
		ModelStore store = ModelFiles.getStore();
		// Without an open store there is nothing to save.
		if (store == null)
			return;
		String model = ModelPaths.normalize(getTargetFile());
		try {
			if (store.isDirty(model))
				store.save(model);
		} catch (ModelException e) {
			// The ModelException is wrapped, with its cause kept, so callers handle only
			// IOException.
			throw new IOException("Unable to save " + getTargetFile(), e);
		}
	}

	/**
	 * The session holds its model files, its state and its compared files itself.
	 */
	public DiffSession getModelGroup() {
		return this;
	}

	public DiffSession getState() {
		return this;
	}

	public DiffSession getComparison() {
		return this;
	}

	public DiffSession getFilePaths() {
		return this;
	}

	public DiffSession getPaths() {
		return this;
	}

	/**
	 * @return when the session was opened or last saved its merged model
	 */
	public java.util.Date getLastSaved() {
		return lastSaved;
	}

	@Override
	public void flushOutput() throws IOException {
		syncTargetFile();
		// The time moves only when the save did not throw, since syncTargetFile runs first.
		lastSaved = new java.util.Date();
	}

	/**
	 * @return the root row of the differences, null until run
	 */
	public DiffItem getResults() {
		return diffTree;
	}

	/**
	 * The systems of the subsystems compared; null for a side compared from the top of its model.
	 */
	public RootGroups getRootGroups() {
		// Both are null until run, and stay null for a side compared whole; the base system is not
		// included.
		return new RootGroups(leftGroup, rightGroup);
	}

	/**
	 * The system inside the subsystem block at the path below the model's top; null for no path.
	 */
	private static TargetNode group(RefNode model, String subsystem) throws ModelException {
		// A null or empty path means the whole model, and run then compares from the model's top.
		if (subsystem == null || subsystem.isEmpty())
			return null;
		TargetNode system = model.root;
		for (String name : new SubsystemPath(subsystem).segments()) {
			// Each segment must name a subsystem block of the current system, whose system is
			// searched for the next segment; for example, "A/B" finds block A at the top, then B
			// inside A's system.
			ModelNode block = NodeChecks.findChild(system, name);
			if (block == null || !NodeChecks.isSubsystem(block))
				throw new ModelException("No subsystem " + subsystem + " in " + model.getLabel());
			system = block.getTarget();
		}
		return system;
	}

	/**
	 * The model reports and review files are named after: the left model.
	 */
	public File getModelFile() {
		return getLeftFile();
	}

	/**
	 * The state of the comparison against its files, the same as {@link #getState}.
	 */
	public DiffSession getSyncState() {
		return this;
	}

	/** The same as {@link #getLastSaved}. */
	public java.util.Date getLastSyncTime() {
		return getLastSaved();
	}

	public com.garravik.product.simmerge.OperationMode getMode() {
		return config.getMode();
	}

	/**
	 * True once the comparison has run, so its results can be written.
	 */
	public boolean isEnabled() {
		return isEditable();
	}

	/** The parts of the Simulink version the left model was saved with; 0 when unknown. */
	public int getVersionMajor() {
		return versionPart(0);
	}

	public int getVersionMinor() {
		return versionPart(1);
	}

	public int getVersionRelease() {
		return versionPart(2);
	}

	private int versionPart(int index) {
		// The version is read from the left file on every call, so the three getters read it three
		// times.
		ModelVersion version = DiffUtil.readVersion(getLeftFile());
		// For example, "9.3" gives the parts 9 and 3, so getVersionRelease falls back to 0; no
		// version gives 0 for every part.
		String[] parts = version == null ? new String[0] : version.toString().split("\\.");
		return index < parts.length ? Integer.parseInt(parts[index]) : 0;
	}

	public void close() {
		// Only the tree is dropped; diffRoot and the loaded models remain, so getDiffRoot still
		// returns the last results.
		diffTree = null;
	}
}
