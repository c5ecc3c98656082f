/*
 * Immutable snapshot of three counts set at construction. The class does no arithmetic, so callers
 * work out any ratio themselves, such as 3 reviewed of 10 differences.
 */
package jaltalio;

/**
 * How far the review of a comparison has come: reviewed items against differences and conflicts.
 */
public class AuditProgress {
	private final int reviewedCount;
	private final int diffCount;
	private final int conflictCount;

	public AuditProgress(int reviewedCount, int diffCount, int conflictCount) {
		this.reviewedCount = reviewedCount;
		this.diffCount = diffCount;
		this.conflictCount = conflictCount;
	}

	public int getReviewedCount() {
		return reviewedCount;
	}

	public int getDiffCount() {
		return diffCount;
	}

	public int getConflictCount() {
		return conflictCount;
	}
}
