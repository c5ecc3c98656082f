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

	/** The same as {@link #isIgnored}, under the name the change filter uses. */
	public static boolean isReviewed(DiffItem item) {
		return isIgnored(item);
	}
}
