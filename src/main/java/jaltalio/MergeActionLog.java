/*
 * Shows merges in a scrolling list backed by a list model. addEntry appends to the model, which
 * the list displays, and save writes the model's entries as text.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The tab that lists the merges done in the results window; the list is saved when the window
 * closes.
 */
public class MergeActionLog extends ContentPanel {
	private final DefaultListModel<MergeDiffAction> entries = new DefaultListModel<MergeDiffAction>();

	public MergeActionLog(DiffController controller) {
		super(new BorderLayout());
		add(new JScrollPane(new JList<MergeDiffAction>(entries)), BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return Localizer.lookupMessage(MessageKey.tab_eventlog);
	}

	public void addEntry(MergeDiffAction action) {
		entries.addElement(action);
	}

	/**
	 * Writes the entries, one a line, replacing the file.
	 */
	public void save(File file) throws IOException {
		// Each entry is written by its toString, which MergeDiffAction formats as the time
		// followed by the description. An existing file is overwritten, and the writer is closed
		// even when writing fails.
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			for (int i = 0; i < entries.size(); i++) {
				out.println(entries.get(i));
			}
		}
	}
}
