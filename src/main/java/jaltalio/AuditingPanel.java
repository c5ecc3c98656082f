/*
 * Keeps the auditing tab's review fields in step with the reviewable rows selected in the tree.
 * updateSelection collects those rows and calls revert, which loads the record of the first row
 * into the fields and keeps it as a snapshot in shown and shownReviewed. refreshFields and
 * updateState compare the fields with that snapshot through isEdited to enable Apply and Revert.
 * apply writes one new record per row to the audit store, rereads the snapshot and refreshes the
 * controller. canClose offers to apply any pending edits before the window closes.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The auditing tab of the results window: the review of the selected rows (reviewed or not, who
 * reviewed them and when, and a comment), edited here and applied to the rows' review records.
 */
public class AuditingPanel extends ContentPanel {
	static final Icon openIcon = IconLoader.loadIcon("open_16.png", "open_dark_mode_16.png");

	final DiffController controller;
	final JTextField nameField = new JTextField(16);
	final JComboBox<String> nameCombo = new JComboBox<>();
	final TriStateCheckBox reviewedBox = new TriStateCheckBox(Localizer.lookupMessage(MessageKey.auditing_reviewed));
	final JTextArea commentArea = new JTextArea(4, 30);
	final JLabel timestampLabel = new JLabel();
	/**
	 * Holds the actions of the panel's buttons; addRow and the button bar in the constructor read
	 * them, so it must exist before the layout is built.
	 */
	private final AuditPanelActions actions;

	/** The review time shown, or null. */
	private Date timestamp;
	/** The rows shown and the record of the first of them, as last read from the store. */
	private List<DiffItem> items = new ArrayList<>();
	private AuditRecord shown;
	/** Whether the rows shown were reviewed, as last read from the store: indeterminate when they differ. */
	private TriState shownReviewed = TriState.DESELECTED;

	public AuditingPanel(DiffController controller) {
		super(new BorderLayout());
		this.controller = controller;
		// Created before the layout below, which takes getAction, openAction and the bar's actions
		// from it.
		actions = new AuditPanelActions(this);

		nameField.setToolTipText(Localizer.lookupMessage(MessageKey.auditing_panel_user_tooltip));
		nameField.getDocument().addDocumentListener(new DocumentChangeListener(this));
		nameCombo.addActionListener(new ComboSelectionListener(this));
		reviewedBox.setToolTipText(Localizer.lookupMessage(MessageKey.auditing_panel_reviewed_tooltip));
		reviewedBox.addActionListener(new ReapplyActionListener(this));
		commentArea.setToolTipText(Localizer.lookupMessage(MessageKey.auditing_panel_comments_tooltip));
		commentArea.setLineWrap(true);
		commentArea.getDocument().addDocumentListener(new DocumentChangeListener(this));
		timestampLabel.setToolTipText(Localizer.lookupMessage(MessageKey.auditing_panel_timestamp_tooltip));

		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, Localizer.lookupMessage(MessageKey.auditing_panel_user_label), nameField, nameCombo);
		addRow(fields, 1, Localizer.lookupMessage(MessageKey.auditing_panel_timestamp_label), timestampLabel,
				new JButton(actions.getAction));
		// An empty label keeps the box in column 1, lined up with the other fields.
		addRow(fields, 2, "", reviewedBox, null);
		addRow(fields, 3, Localizer.lookupMessage(MessageKey.auditing_panel_comments_label),
				new JScrollPane(commentArea), new JButton(actions.openAction));
		add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.add(new JButton(actions.applyAction));
		buttons.add(new JButton(actions.revertAction));
		buttons.add(new JButton(actions.clearAction));
		buttons.add(new JButton(actions.helpAction));
		add(buttons, BorderLayout.SOUTH);
		// Fills the fields from the current selection so the buttons start in the right state;
		// without a tree view the list is empty and the fields start disabled.
		updateSelection();
	}

	/**
	 * Lays out one grid row: the label in column 0, the field in column 1 taking all extra width
	 * (weightx 1) and stretched horizontally, and an optional button in column 2; weighty 0 keeps
	 * every row at its preferred height.
	 */
	private static void addRow(JPanel panel, int row, String label, Component field, Component extra) {
		Insets insets = new Insets(2, 4, 2, 4);
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, insets, 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		if (extra != null) {
			panel.add(extra, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, insets, 0, 0));
		}
	}

	@Override
	public String getTitle() {
		return Localizer.lookupMessage(MessageKey.auditing_panel_title);
	}

	Component getContentPanel() {
		return this;
	}

	/**
	 * Shows the review of the rows now selected in the tree that can be reviewed.
	 */
	public void updateSelection() {
		// A fresh list each time, so rows of an earlier selection never remain; without a tree
		// view it stays empty.
		items = new ArrayList<>();
		if (controller.getModelTreeView() != null) {
			for (DiffItem item : controller.getModelTreeView().getSelectedNodes()) {
				if (AuditStatus.isReviewable(item)) {
					items.add(item);
				}
			}
		}
		revert();
	}

	/**
	 * Shows the review of the selected rows again, after a merge changed them.
	 */
	public void refresh() {
		updateSelection();
	}

	/**
	 * Puts the review of the first row shown back into the fields.
	 */
	void revert() {
		// Only the first row's record fills the name, comment and time, but apply writes these
		// values to every row shown.
		shown = items.isEmpty() ? null : AuditStore.getInstance().getRecord(items.get(0));
		nameField.setText(shown == null ? "" : shown.getReviewer());
		// Unlike the other fields, the reviewed state covers all rows, not just the first.
		shownReviewed = reviewedState();
		reviewedBox.setState(shownReviewed);
		commentArea.setText(shown == null || shown.getNote() == null ? "" : shown.getNote());
		timestamp = shown == null ? null : shown.getTimestamp();
		// False because the fields now equal the snapshot just taken.
		refreshFields(false);
	}

	/**
	 * Checked when every row shown was reviewed, clear when none was, indeterminate otherwise.
	 */
	private TriState reviewedState() {
		// Collects the distinct answers: {true, false} gives INDETERMINATE, {true} gives SELECTED,
		// and {false} or an empty set (no rows) gives DESELECTED.
		Set<Boolean> states = new HashSet<>();
		for (DiffItem item : items) {
			states.add(AuditStatus.isReviewed(item));
		}
		return states.size() > 1 ? TriState.INDETERMINATE : states.contains(true) ? TriState.SELECTED : TriState.DESELECTED;
	}

	/**
	 * Empties the fields; the records keep their values until applied.
	 */
	void clear() {
		// The snapshot is left alone, so isEdited reports the emptied fields as a change and Apply
		// writes them.
		nameField.setText("");
		reviewedBox.setSelected(false);
		commentArea.setText("");
		timestamp = null;
		refreshFields(false);
	}

	/**
	 * Saves the fields as the review record of every row shown. While the reviewed box is
	 * indeterminate, each row keeps whether it was reviewed.
	 */
	void apply() {
		List<Pair> updates = new ArrayList<>();
		// One time is used for every row; an empty time becomes now and stays as the shown time.
		if (timestamp == null) {
			timestamp = new Date();
		}
		for (DiffItem item : items) {
			AuditRecord record = AuditStatus.createRecord();
			// Trimmed, so a name of only spaces is saved as empty and is not added to the combo.
			record.setReviewer(nameField.getText().trim());
			// Indeterminate means the rows differ, so each row keeps its own flag; otherwise every
			// row gets the box's value.
			record.setReviewed(reviewedBox.getState() == TriState.INDETERMINATE ? AuditStatus.isReviewed(item)
					: reviewedBox.isSelected());
			record.setTimestamp(timestamp);
			record.setNote(commentArea.getText());
			updates.add(Pair.of(item, record));
			// Adds each new non-empty name to the combo only once; the cast requires the combo to
			// keep a DefaultComboBoxModel.
			if (!record.getReviewer().isEmpty() && ((javax.swing.DefaultComboBoxModel<String>) nameCombo.getModel())
					.getIndexOf(record.getReviewer()) < 0) {
				nameCombo.addItem(record.getReviewer());
				// Adding to an empty DefaultComboBoxModel selects the new item, so the selection
				// is cleared again.
				nameCombo.setSelectedIndex(-1);
			}
		}
		// All rows are saved in one call after the loop.
		AuditStore.getInstance().saveRecords(updates);
		// The snapshot is reread from the store, so isEdited now compares against what was saved
		// and Apply and Revert turn off.
		shown = items.isEmpty() ? null : AuditStore.getInstance().getRecord(items.get(0));
		shownReviewed = reviewedState();
		controller.refresh();
		refreshFields(false);
	}

	/**
	 * Takes the reviewer name of the preferences and the time now as the values of the review.
	 *
	 * @param overwrite whether a name already entered is replaced
	 */
	void fetchValues(boolean overwrite) {
		// isBlank, so a name of only spaces counts as empty and is replaced.
		if (overwrite || nameField.getText().isBlank()) {
			nameField.setText(AppPreferences.getInstance().reviewerName.getValue());
		}
		// The time is renewed even when the name is kept; the label changes only when
		// refreshFields runs.
		timestamp = new Date();
	}

	/**
	 * Shows the review time and brings the buttons up to date.
	 *
	 * @param edited whether the values were changed here and so differ from the record
	 */
	void refreshFields(boolean edited) {
		// Empty when there is no time; otherwise shown in the default locale's date and time
		// format.
		timestampLabel.setText(timestamp == null ? "" : DateFormat.getDateTimeInstance().format(timestamp));
		updateState();
	}

	/**
	 * Apply and Revert are enabled while the fields differ from the record of the rows shown.
	 */
	void updateState() {
		// Without rows the fields and the Clear and get buttons are disabled; Help and the open
		// button are not touched here.
		boolean enabled = !items.isEmpty();
		boolean changed = enabled && isEdited();
		actions.applyAction.setEnabled(changed);
		actions.revertAction.setEnabled(changed);
		actions.clearAction.setEnabled(enabled);
		actions.getAction.setEnabled(enabled);
		nameField.setEnabled(enabled);
		reviewedBox.setEnabled(enabled);
		commentArea.setEnabled(enabled);
	}

	/**
	 * With no record (no rows, or the first row has none), any name, comment or time, or a
	 * reviewed state other than the one read, counts as an edit; with a record each field is
	 * compared with it, and a null note equals an empty comment.
	 */
	private boolean isEdited() {
		if (shown == null) {
			return !nameField.getText().isEmpty() || reviewedBox.getState() != shownReviewed || !commentArea.getText().isEmpty()
					|| timestamp != null;
		}
		return !nameField.getText().equals(String.valueOf(shown.getReviewer()))
				|| reviewedBox.getState() != shownReviewed
				|| !commentArea.getText().equals(shown.getNote() == null ? "" : shown.getNote())
				|| !Objects.equals(timestamp, shown.getTimestamp());
	}

	void showHelp() {
		JOptionPane.showMessageDialog(this, new HelpDiagramCanvas(this),
				Localizer.lookupMessage(MessageKey.auditing_panel_help_title), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Before the window closes with changes not applied, asks whether to apply them.
	 *
	 * @return false when the user cancels
	 */
	public boolean canClose() {
		// With no rows or no edits there is nothing to ask.
		if (items.isEmpty() || !isEdited()) {
			return true;
		}
		int rc = JOptionPane.showConfirmDialog(this, Localizer.lookupMessage(MessageKey.auditing_panel_apply_changes_msg),
				Localizer.lookupMessage(MessageKey.auditing_panel_apply_changes_title), JOptionPane.YES_NO_CANCEL_OPTION);
		if (rc == JOptionPane.YES_OPTION) {
			apply();
		}
		// Yes applies and closes, No closes without applying, and Cancel or dismissing the dialog
		// (CLOSED_OPTION) keeps the window open.
		return rc == JOptionPane.YES_OPTION || rc == JOptionPane.NO_OPTION;
	}
}
