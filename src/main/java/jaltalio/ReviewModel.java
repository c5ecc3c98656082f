/*
 * Unpacks the two or three models stored in a Peer Review File into side folders under a fresh
 * temporary directory, then builds one DiffSession over those copies, using the comparison ways
 * taken from the file's data. The constructor does all the file work, so an IOException there
 * leaves no object behind. load runs that session. The other members only pass through the wrapped
 * data or the session, which getResult and getSession both return, and never compare again.
 */
package jaltalio;

import com.garravik.product.simmerge.DiffConfig;
import com.garravik.product.simmerge.DiffWays;
import com.garravik.product.simmerge.OperationMode;
import com.garravik.product.simmerge.RepositoryInfo;
import com.garravik.product.simmerge.SourceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The results of a Peer Review File: its models are written to a temporary folder and compared
 * again, which gives the differences the file was made from.
 */
public class ReviewModel implements DiffSource {
	private final PeerReviewData data;
	private final DiffConfig options;
	private final DiffSession session;
	private final ModelFiles modelFiles;

	public ReviewModel(PeerReviewData data) throws IOException {
		this.data = data;
		DiffWays ways = (DiffWays) data.getDocument();
		this.options = new DiffConfig(OperationMode.COMPARISON, ways);
		File dir = Files.createTempDirectory("prf").toFile();
		// The directory is registered before the side folders and files. The JVM deletes in the
		// reverse order of registration, so the directory is removed last, once it is empty.
		dir.deleteOnExit();
		String left = extract(dir, "left", (ModelFile) data.getSummary());
		String right = extract(dir, "right", (ModelFile) data.getDetails());
		// The base model is unpacked only for a three-way comparison; otherwise base stays null,
		// and ModelFiles and the session get no base file.
		String base = ways == DiffWays.THREE_WAY ? extract(dir, "base", (ModelFile) data.getComments()) : null;
		this.modelFiles = new ModelFiles(new File(left), new File(right), base == null ? null : new File(base),
				data.getFile().getPath());
		this.session = new DiffSession(options, base, left, right, data.getStatus(), data.getReviewer(),
				data.getTitle(), null, data.getVersion(), data.getReviewDate(), data.getDescription(), null, null,
				null, null);
	}

	/**
	 * Writes a model to its own subfolder of dir, under its file name, and gives its path.
	 */
	private static String extract(File dir, String side, ModelFile model) throws IOException {
		File sideDir = new File(dir, side);
		Files.createDirectories(sideDir.toPath());
		// Only the last part of the stored name is kept, so a model named models/a.slx is written
		// as side/a.slx. The separate side folders keep left and right apart when both models
		// share a name.
		File file = new File(sideDir, new File(model.getName()).getName());
		Files.write(file.toPath(), model.getContent());
		sideDir.deleteOnExit();
		file.deleteOnExit();
		return file.getPath();
	}

	public PeerReviewData getReviewData() {
		return data;
	}

	public PeerReviewData getPeerReviewData() {
		return data;
	}

	public PeerReviewData getData() {
		return data;
	}

	/**
	 * The models unpacked from the file, and the file as their container.
	 */
	public ModelFiles getModelFiles() {
		return modelFiles;
	}

	/**
	 * Compares the file's models for the window.
	 *
	 * @return false if they could not be loaded or compared
	 */
	public boolean load(DiffController controller) {
		return session.run(null, null, null);
	}

	/**
	 * The comparison of the file's models, the same as {@link #getSession}.
	 */
	public DiffSession getResult() {
		return session;
	}

	@Override
	public DiffRoot getDiffRoot() {
		return session.getDiffRoot();
	}

	/**
	 * The comparison of the file's models.
	 */
	public DiffSession getSession() {
		return session;
	}

	@Override
	public DiffConfig getOptions() {
		return options;
	}

	@Override
	public RepositoryInfo getRepositoryInfo() {
		return (RepositoryInfo) data.getSettings();
	}

	@Override
	public boolean isPeerReview() {
		return true;
	}

	/**
	 * Two revisions of one model in a repository are not a model comparison.
	 */
	@Override
	public boolean isModelComparison() {
		return !getRepositoryInfo().isSingleModel();
	}

	public SourceInfo getSourceInfo() {
		return new SourceInfo(getRepositoryInfo(), session.getLeftFile().getPath(), session.getRightFile().getPath(),
				session.hasBase() ? session.getBaseFile().getPath() : null);
	}

	@Override
	public boolean isReadOnly() {
		return data.isReadOnly();
	}
}
