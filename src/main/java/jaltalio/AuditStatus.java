package jaltalio;

/**
 * The review state of result rows, as kept in the {@link AuditStore}.
 */
public class AuditStatus {

	private AuditStatus() {
	}

	public static AuditRecord createRecord() {
		return new AuditRecord();
	}

	/**
	 * True when the row's review record has a non-blank note.
	 */
	public static boolean hasNote(DiffItem item) {
		AuditRecord record = AuditStore.getInstance().getRecord(item);
		return record != null && record.getNote() != null && !record.getNote().isBlank();
	}

	/**
	 * True when the row was marked reviewed, so its difference no longer needs attention.
	 */
	public static boolean isIgnored(DiffItem item) {
		AuditRecord record = AuditStore.getInstance().getRecord(item);
		return record != null && record.isReviewed();
	}

	/**
	 * True when the row can be marked reviewed: its element or something below it changed.
	 */
	public static boolean isAuditable(DiffItem item) {
		return item.getState() != NodeState.UNCHANGED;
	}

	/** The same as {@link #isIgnored}, under the name the change filter uses. */
	public static boolean isReviewed(DiffItem item) {
		return isIgnored(item);
	}
}
