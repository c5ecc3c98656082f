/*
 * Process-wide holder of review records per row, plus a modified flag. saveRecords sets the flag,
 * AuditStatus checks it before a close and clears it after reading a file.
 */
package jaltalio;

import com.garravik.module.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The review records of the result rows of this program.
 */
public class AuditStore {
	private static final AuditStore instance = new AuditStore();

	/**
	 * WeakHashMap lets rows no longer referenced elsewhere drop out along with their records. Keys
	 * match by DiffItem's equals and hashCode.
	 */
	private final Map<DiffItem, AuditRecord> records = new WeakHashMap<>();

	/** True while records were saved that are not yet written to a Peer Review File. */
	private boolean modified;

	public static AuditStore getInstance() {
		return instance;
	}

	/**
	 * Null when the row has not been reviewed.
	 */
	public AuditRecord getRecord(DiffItem item) {
		return records.get(item);
	}

	/**
	 * Saves each (row, record) pair.
	 */
	public void saveRecords(List updates) {
		for (Object update : updates) {
			// Each element must be a Pair of a DiffItem and an AuditRecord, or the casts throw
			// ClassCastException.
			Pair pair = (Pair) update;
			records.put((DiffItem) pair.first, (AuditRecord) pair.second);
		}
		// An empty list leaves the flag as it was. A non-empty one sets it, even when every record
		// was already stored.
		modified |= !updates.isEmpty();
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
