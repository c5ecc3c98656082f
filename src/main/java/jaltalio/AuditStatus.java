/*
 * Static helpers over the shared AuditStore. They answer queries about a row's record, prompt
 * before a window closes, and carry records to and from the JSON auditData text of a peer review
 * file. writeRecords walks the result tree depth-first and keys each stored record by the row's
 * path. readRecords parses that text, matches the paths against the rows of a newly loaded tree,
 * and saves the matches in one batch. Because pathOf builds paths from names and sibling counts,
 * reading only finds records when the tree has the same shape and names as when it was written.
 */
package jaltalio;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.Edition;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review state of result rows, as kept in the {@link AuditStore}.
 */
public class AuditStatus {
	private static final Logger LOG = LoggerFactory.getLogger(AuditStatus.class);

	private AuditStatus() {
	}

	public static AuditRecord createRecord() {
		// A fresh record with every field unset; readRecords fills it in field by field.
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
		// A record that exists but is not marked reviewed, such as one holding only a note, does
		// not count.
		return record != null && record.isReviewed();
	}

	/**
	 * True when the row can be marked reviewed: its element or something below it changed.
	 */
	public static boolean isAuditable(DiffItem item) {
		// Decided by the row's state alone; the store is not consulted.
		return item.getState() != NodeState.UNCHANGED;
	}

	/** The same as {@link #isIgnored}, under the name the change filter uses. */
	public static boolean isReviewed(DiffItem item) {
		return isIgnored(item);
	}

	/**
	 * Auditing is part of the Team and Review editions.
	 */
	public static boolean isEnabled() {
		// The edition is fetched from the licence manager on every call, so nothing is cached
		// here.
		return Edition.includesAuditing(LicenseManager.getInstance().getEdition());
	}

	/** The same as {@link #isAuditable}, under the name the window's actions use. */
	public static boolean isReviewable(DiffItem item) {
		return isAuditable(item);
	}

	/**
	 * Before the window of a Peer Review File closes with review marks not yet written to the
	 * file, asks whether to write them.
	 *
	 * @return false when the user cancels
	 */
	public static boolean confirmSave(DiffController controller) {
		// There is nothing to ask outside review mode, or when no record has changed since the
		// last write, so the window may close at once.
		if (!controller.getSource().isReviewMode() || !AuditStore.getInstance().isModified()) {
			return true;
		}
		// Yes writes the review file first, and No closes without writing. Cancel, or closing the
		// dialog, which returns CLOSED_OPTION, keeps the window open.
		int rc = JOptionPane.showConfirmDialog(controller,
				Localizer.lookupMessage(MessageKey.auditing_save_before_continue),
				Localizer.lookupMessage(MessageKey.auditing_save_before_continue_title),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (rc == JOptionPane.YES_OPTION) {
			// The cast requires the source of a review-mode window to be a ReviewModel.
			PeerReviewLoader.updatePeerReview(controller, (ReviewModel) controller.getSource());
		}
		return rc == JOptionPane.YES_OPTION || rc == JOptionPane.NO_OPTION;
	}

	/**
	 * Takes the review marks of the Peer Review File onto the rows of its results, once they are
	 * loaded, and redraws the window.
	 */
	public static void updateReview(DiffController controller, ReviewModel model) {
		DiffItem root = model.getResult().getDiffTree();
		if (root != null) {
			// The records are read from the subtitle of the file's data. With no result tree
			// nothing is read, but the window is still refreshed.
			readRecords(model.getData().getSubtitle(), root);
		}
		controller.refresh();
	}

	/**
	 * The review records of the rows below root as the auditData of a Peer Review File: a JSON
	 * object from each row's path to its record.
	 */
	public static String writeRecords(DiffItem root) throws IOException {
		StringWriter out = new StringWriter();
		try (JsonGenerator json = new JsonFactory().createGenerator(out)) {
			json.writeStartObject();
			List<DiffItem> items = new ArrayList<>();
			// collect flattens root and all its descendants in preorder, so the JSON fields appear
			// in tree order.
			collect(root, items);
			for (DiffItem item : items) {
				AuditRecord record = AuditStore.getInstance().getRecord(item);
				if (record == null) {
					// Rows without a record are left out, so the object holds only rows that have
					// a record.
					continue;
				}
				// The field name is the row's path. The root's path is the empty string, since
				// pathOf never includes the top row.
				json.writeObjectFieldStart(pathOf(item));
				json.writeBooleanField("reviewed", record.isReviewed());
				// writeStringField writes JSON null for a null reviewer or note, and reading gives
				// null back.
				json.writeStringField("reviewer", record.getReviewer());
				if (record.getTimestamp() != null) {
					// Milliseconds since the epoch. The field is omitted when there is no
					// timestamp, and readRecords then leaves it null.
					json.writeNumberField("timestamp", record.getTimestamp().getTime());
				}
				json.writeStringField("note", record.getNote());
				json.writeEndObject();
			}
			json.writeEndObject();
		}
		// The text goes into an HTML script element, so no markup characters may appear in it.
		return out.toString().replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026");
	}

	/**
	 * Saves the records of auditData (as {@link #writeRecords} writes it) for the rows below root
	 * whose paths it names. Text that is no such object is logged and skipped.
	 */
	public static void readRecords(String auditData, DiffItem root) {
		// Parsing fills this path-to-record map first and rows are matched afterwards, so an
		// IOException midway still applies every record read before it.
		Map<String, AuditRecord> records = new HashMap<>();
		if (auditData != null && !auditData.isBlank()) {
			try (JsonParser json = new JsonFactory().createParser(auditData)) {
				// Text whose first token does not start an object yields no records and is not
				// logged; only an IOException reaches the log.
				if (json.nextToken() == JsonToken.START_OBJECT) {
					while (json.nextToken() == JsonToken.FIELD_NAME) {
						String path = json.currentName();
						// Moves onto the value, which the inner loop then reads field by field
						// until a token that is not a field name.
						json.nextToken();
						AuditRecord record = createRecord();
						while (json.nextToken() == JsonToken.FIELD_NAME) {
							String field = json.currentName();
							json.nextToken();
							if ("reviewed".equals(field)) {
								// getBooleanValue on a non-boolean value throws a parse exception,
								// which is an IOException, so parsing ends through the catch.
								record.setReviewed(json.getBooleanValue());
							} else if ("reviewer".equals(field)) {
								record.setReviewer(json.getValueAsString());
							} else if ("timestamp".equals(field)) {
								record.setTimestamp(new Date(json.getLongValue()));
							} else if ("note".equals(field)) {
								record.setNote(json.getValueAsString());
							} else {
								// Unknown fields are skipped. skipChildren also passes over an
								// object or array value, so the loop stays on field names.
								json.skipChildren();
							}
						}
						// A later duplicate path replaces the earlier record.
						records.put(path, record);
					}
				}
			} catch (IOException e) {
				LOG.warn("Unreadable review data of the Peer Review File", e);
			}
		}
		List<DiffItem> items = new ArrayList<>();
		collect(root, items);
		List<Pair> updates = new ArrayList<>();
		for (DiffItem item : items) {
			// Only matches are saved, so rows whose path is absent from the text keep whatever
			// record they already had.
			AuditRecord record = records.get(pathOf(item));
			if (record != null) {
				updates.add(Pair.of(item, record));
			}
		}
		AuditStore.getInstance().saveRecords(updates);
		// saveRecords marks the store modified whenever it saves anything. The flag is cleared
		// straight after, because records just read from the file already match it.
		AuditStore.getInstance().setModified(false);
	}

	/**
	 * Preorder: each row is listed before its children. Recursion depth equals tree depth.
	 */
	private static void collect(DiffItem item, List<DiffItem> items) {
		items.add(item);
		for (Object child : item.getChildren()) {
			collect((DiffItem) child, items);
		}
	}

	/**
	 * The names of the rows from below the top row down to item, each with the number of earlier
	 * rows of the same name beside it, such as "Controller#0/Gain#1".
	 */
	static String pathOf(DiffItem item) {
		StringBuilder path = new StringBuilder();
		// Walks from item up to, but not including, the top row, prepending one segment per level,
		// so the top row itself gives an empty path.
		for (DiffItem row = item; row.getParent() != null; row = row.getParent()) {
			int same = 0;
			// Only siblings before this row are counted, matched by identity to find where to
			// stop. For example, with children A, B, A, the second A gets index 1.
			for (Object sibling : row.getParent().getChildren()) {
				if (sibling == row) {
					break;
				}
				// String.valueOf lets null names compare equal to each other, as "null".
				if (String.valueOf(((DiffItem) sibling).getName()).equals(String.valueOf(row.getName()))) {
					same++;
				}
			}
			// Two prepends per level: first a slash if a deeper segment is already present, then
			// name#index. This puts the ancestors' segments in front.
			path.insert(0, (path.length() == 0 ? "" : "/")).insert(0, row.getName() + "#" + same);
		}
		return path.toString();
	}
}
