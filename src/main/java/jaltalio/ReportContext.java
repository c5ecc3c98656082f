/*
 * Read-only view over a DiffSession that report sections query: the file, label and model
 * accessors delegate to the session. Metrics are computed lazily and cached, review progress is
 * recounted on every call, and icons are inlined as base64 PNG data URIs.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import com.garravik.product.simmerge.DiffConfig;

/**
 * What the sections of a report read about one comparison: its files, labels, subsystems, result
 * tree and metrics. The model store is the MATLAB session used for screenshots; it is null when
 * the report has none, as in batch mode.
 */
public class ReportContext {
	private final DiffSession session;
	/**
	 * Null until getMetrics first runs; after that the same instance is returned.
	 */
	private MetricsData metrics;

	public ReportContext(ModelStore store, DiffSession session) {
		this.session = session;
	}

	public DiffSession getSession() {
		return session;
	}

	public DiffConfig getModelSetup() {
		return session.getConfig();
	}

	/**
	 * The top row of the result tree.
	 */
	public DiffItem getRoot() {
		return session.getDiffTree().getRoot();
	}

	/**
	 * Counted on first use.
	 */
	public MetricsData getMetrics() {
		if (metrics == null) {
			metrics = new MetricsData(getRoot());
		}
		return metrics;
	}

	/**
	 * The review marks of the listed differences: how many are reviewed, and how many differences
	 * and conflicts there are.
	 */
	public AuditProgress getAuditProgress() {
		// Counts over the changed items only; each one is checked for a review mark and for the
		// conflict state.
		int reviewed = 0;
		int conflicts = 0;
		List<DiffItem> items = PeerReviewSection.changedItems(getRoot());
		for (DiffItem item : items) {
			reviewed += AuditStatus.isReviewed(item) ? 1 : 0;
			conflicts += item.getMatch().getState() == NodeState.CONFLICT ? 1 : 0;
		}
		// Differences leave out the conflicts: with 10 changed items, 3 in conflict and 4
		// reviewed, the result is 4 reviewed, 7 differences and 3 conflicts.
		return new AuditProgress(reviewed, items.size() - conflicts, conflicts);
	}

	/**
	 * Icons are written into the report page itself, as data URIs of the program's icons.
	 */
	public String getIconUrl(String iconName) {
		try {
			// The file is read and encoded again on every call; a read failure surfaces as
			// UncheckedIOException, so callers need no throws clause.
			byte[] png = Files.readAllBytes(IconLoader.loadFile(iconName, iconName).toPath());
			return "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public File getBaseFile() {
		return session.getBaseFile();
	}

	/**
	 * The target is the session's left side and the contributor its right, here and in the labels
	 * and nodes below.
	 */
	public File getTargetFile() {
		return session.getLeftFile();
	}

	public File getContributorFile() {
		return session.getRightFile();
	}

	/**
	 * The file the merge result goes to; without one, the target file.
	 */
	public File getOutputFile() {
		File output = session.getOutputFile();
		// Falls back to the left file when the session has no output file, so the result is null
		// only when that is null too.
		return output == null ? getTargetFile() : output;
	}

	public String getBaseRevision() {
		return session.getBaseLabel();
	}

	public String getTargetRevision() {
		return session.getLeftLabel();
	}

	public String getContributorRevision() {
		return session.getRightLabel();
	}

	public String getOutputRevision() {
		return session.getOutputLabel();
	}

	public TargetNode getBaseNode() {
		return session.getBaseModelRef();
	}

	public TargetNode getTargetNode() {
		return session.getLeftModelRef();
	}

	public TargetNode getContributorNode() {
		return session.getRightModelRef();
	}
}
