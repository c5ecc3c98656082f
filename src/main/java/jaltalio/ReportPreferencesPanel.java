/*
 * Builds and runs the report preferences tab: a language choice and a titled group of check boxes
 * and text fields that decide what generated reports contain, all in a vertically scrolling pane.
 * Each control gets a small listener class that calls back into the panel, either only to report a
 * change through notifyChanged or to adjust dependent controls or rerun a validator first. Three
 * flags hold the latest validation results for the prune threshold, company name and logo path,
 * and isInputValid counts each flag only while its check box is ticked. load and loadDefaults copy
 * stored or default values from AppPreferences into the controls, and save writes the controls
 * back.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import com.garravik.module.util.FileUtil;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class ReportPreferencesPanel extends PreferencesPanel {
	private final JRadioButton englishButton;
	private final JRadioButton japaneseButton;
	/**
	 * The window that holds this tab; save pushes the highlight choice into it only when it is a
	 * DiffController.
	 */
	private final Window owner;
	private final JCheckBox includeScreenshotsBox;
	private final JCheckBox highlightChangesBox;
	private final JCheckBox highlightDiffInHtmlBox;
	/**
	 * This field and the other non-private ones are package-visible so that the listener classes
	 * can read and toggle them directly.
	 */
	final JCheckBox pruneValuesBox;
	final JTextField pruneThresholdField;
	private final JCheckBox includeContentsBox;
	private final JCheckBox includeAppliedFiltersBox;
	private final JCheckBox includeAuditDataBox;
	private final JCheckBox auditReviewedBox;
	private final JCheckBox auditTagsBox;
	private final JCheckBox auditCommentsBox;
	private final JCheckBox auditUserBox;
	private final JCheckBox auditTimestampBox;
	final JCheckBox includeCompanyNameBox;
	final JTextField companyNameField;
	private final JCheckBox includeCompanyLogoBox;
	final JTextField logoPathField;
	private final JButton browseButton;
	/**
	 * Hidden until validateLogoPath finds non-empty logo text that does not name an existing file
	 * while the logo box is ticked.
	 */
	private final JLabel logoErrorLabel;

	/**
	 * Results of the last validator run; only the matching validate method sets each one. They
	 * start true, so the panel counts as valid before any validator has run.
	 */
	private boolean pruneValueValid = true;
	private boolean companyNameValid = true;
	private boolean logoPathValid = true;

	/** Builds the report preferences tab. */
	public ReportPreferencesPanel(Window owner) {
		super("");
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder());
		// Each language button names its language in the current display locale rather than in
		// that language itself.
		Locale displayLocale = Localizer.getInstance().getLocale();

		englishButton = new JRadioButton(Locale.ENGLISH.getDisplayLanguage(displayLocale));
		japaneseButton = new JRadioButton(Locale.JAPANESE.getDisplayLanguage(displayLocale));
		// The group makes the two buttons mutually exclusive, and one shared listener serves both.
		ButtonGroup languageGroup = new ButtonGroup();
		languageGroup.add(englishButton);
		languageGroup.add(japaneseButton);
		LanguageListener languageListener = new LanguageListener(this);
		englishButton.addActionListener(languageListener);
		japaneseButton.addActionListener(languageListener);

		includeScreenshotsBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_screenshots));
		// The screenshots box gets a HighlightToggleListener because change highlighting is
		// enabled only while screenshots are included (see updateHighlightEnabled).
		includeScreenshotsBox.addActionListener(new HighlightToggleListener(this));

		highlightChangesBox = new JCheckBox(Localizer.lookupMessage(MessageKey.action_hilite_changes));
		highlightChangesBox.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_hilite_changes));
		highlightChangesBox.addActionListener(new HighlightOptionListener(this));

		highlightDiffInHtmlBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_highlight_diff_in_html_report));
		highlightDiffInHtmlBox.setToolTipText(Localizer.lookupMessage(MessageKey.report_option_highlight_diff_in_html_report_tooltip));
		highlightDiffInHtmlBox.addActionListener(new DiffHighlightListener(this));

		// The field is seeded with five digits only so that the next line can freeze its preferred
		// width at that size; load and loadDefaults both overwrite the text.
		pruneThresholdField = new JTextField("12345");
		// With the preferred size pinned, the field keeps the same width whatever threshold is
		// typed later.
		pruneThresholdField.setPreferredSize(pruneThresholdField.getPreferredSize());
		pruneThresholdField.setToolTipText(Localizer.lookupMessage(MessageKey.report_prune_value_threshold_tooltip));
		pruneThresholdField.getDocument().addDocumentListener(new PruneDocListener(this));
		TextBinding.install(pruneThresholdField);

		pruneValuesBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_prune_values_first_part));
		pruneValuesBox.setToolTipText(Localizer.lookupMessage(MessageKey.report_prune_values_tooltip));
		pruneValuesBox.addActionListener(new PruneToggleListener(this));

		includeContentsBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_contents_of_added_deleted_containers));
		includeContentsBox.setToolTipText(Localizer.lookupMessage(MessageKey.tooltip_include_contents_of_added_deleted_containers));
		includeContentsBox.addActionListener(new ContentsOptionListener(this));

		includeAppliedFiltersBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_applied_filters));
		includeAppliedFiltersBox.setToolTipText(Localizer.lookupMessage(MessageKey.report_option_include_applied_filters_tooltip));
		includeAppliedFiltersBox.addActionListener(new AppliedFiltersListener(this));

		includeAuditDataBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_audit_data));
		includeAuditDataBox.addActionListener(new AuditDataToggleListener(this));

		// One listener instance is shared by all five audit detail boxes.
		AuditOptionsListener auditOptionsListener = new AuditOptionsListener(this);
		auditReviewedBox = new JCheckBox(Localizer.lookupMessage(MessageKey.auditing_report_include_reviewed));
		auditReviewedBox.addActionListener(auditOptionsListener);
		auditTagsBox = new JCheckBox(Localizer.lookupMessage(MessageKey.auditing_report_include_tags));
		auditTagsBox.addActionListener(auditOptionsListener);
		auditCommentsBox = new JCheckBox(Localizer.lookupMessage(MessageKey.auditing_report_include_comments));
		auditCommentsBox.addActionListener(auditOptionsListener);
		auditUserBox = new JCheckBox(Localizer.lookupMessage(MessageKey.auditing_report_include_user));
		auditUserBox.addActionListener(auditOptionsListener);
		auditTimestampBox = new JCheckBox(Localizer.lookupMessage(MessageKey.auditing_report_include_timestamp));
		auditTimestampBox.addActionListener(auditOptionsListener);

		companyNameField = new JTextField();
		TextBinding.install(companyNameField);
		companyNameField.getDocument().addDocumentListener(new CompanyNameDocListener(this));

		includeCompanyNameBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_company_name));
		includeCompanyNameBox.addActionListener(new CompanyNameToggleListener(this));

		logoPathField = new JTextField();
		TextBinding.install(logoPathField);
		logoPathField.getDocument().addDocumentListener(new LogoPathDocListener(this));

		browseButton = new JButton(IconLoader.getAdaptiveIcon("openFolder_16.png", "openFolder_dark_mode_16.png"));
		browseButton.setPreferredSize(new Dimension(28, 22));
		browseButton.addActionListener(new BrowseLogoListener(this));

		logoErrorLabel = new JLabel();
		logoErrorLabel.setVisible(false);

		includeCompanyLogoBox = new JCheckBox(Localizer.lookupMessage(MessageKey.report_option_include_company_logo));
		includeCompanyLogoBox.addActionListener(new LogoToggleListener(this));

		// --- Assemble layout ---

		JPanel languagePanel = createTitledPanel(Localizer.lookupMessage(MessageKey.reports_preferences_language_group));
		// A 5-pixel padding is added inside the title border, and the grid gives the two buttons
		// equal cells on one row with an 8-pixel gap.
		languagePanel.setBorder(BorderFactory.createCompoundBorder(languagePanel.getBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		languagePanel.setLayout(new GridLayout(1, 2, 8, 0));
		englishButton.setHorizontalAlignment(SwingConstants.CENTER);
		japaneseButton.setHorizontalAlignment(SwingConstants.CENTER);
		languagePanel.add(englishButton);
		languagePanel.add(japaneseButton);

		JPanel changePanel = createTitledPanel(Localizer.lookupMessage(MessageKey.reports_preferences_change_report_group));
		changePanel.setBorder(BorderFactory.createCompoundBorder(changePanel.getBorder(), BorderFactory.createEmptyBorder(5, 0, 0, 0)));
		addComponentRow(changePanel, includeScreenshotsBox, new Insets(4, 4, 4, 4));
		addComponentRow(changePanel, highlightChangesBox, new Insets(4, 4, 4, 4));
		addComponentRow(changePanel, highlightDiffInHtmlBox, new Insets(4, 4, 4, 4));

		// The prune row places the check box, the threshold field and the trailing label in
		// successive columns, so the option reads as one phrase split around the field. Only the
		// label takes spare width, which keeps the box and the field at their preferred sizes on
		// the left.
		JPanel prunePanel = new JPanel(new GridBagLayout());
		GridBagConstraints prunePanelConstraints = new GridBagConstraints();
		prunePanelConstraints.gridx = GridBagConstraints.RELATIVE;
		prunePanelConstraints.anchor = GridBagConstraints.WEST;
		prunePanel.add(pruneValuesBox, prunePanelConstraints);
		prunePanelConstraints = new GridBagConstraints();
		prunePanelConstraints.gridx = GridBagConstraints.RELATIVE;
		prunePanelConstraints.anchor = GridBagConstraints.WEST;
		prunePanel.add(pruneThresholdField, prunePanelConstraints);
		prunePanelConstraints = new GridBagConstraints();
		prunePanelConstraints.gridx = GridBagConstraints.RELATIVE;
		prunePanelConstraints.anchor = GridBagConstraints.WEST;
		prunePanelConstraints.weightx = 1.0D;
		prunePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		prunePanelConstraints.insets = new Insets(0, 3, 0, 0);
		prunePanel.add(new JLabel(Localizer.lookupMessage(MessageKey.report_prune_values_second_part)), prunePanelConstraints);
		addComponentRow(changePanel, prunePanel, new Insets(4, 4, 2, 4));
		addComponentRow(changePanel, includeContentsBox, new Insets(4, 4, 4, 4));
		addComponentRow(changePanel, includeCompanyNameBox, new Insets(4, 4, 0, 4));

		// The company-name field gets its own full-width row, indented 24 pixels so that it sits
		// under its check box.
		GridBagConstraints companyNameFieldConstraints = new GridBagConstraints();
		companyNameFieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
		companyNameFieldConstraints.anchor = GridBagConstraints.WEST;
		companyNameFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		companyNameFieldConstraints.weightx = 1.0D;
		companyNameFieldConstraints.insets = new Insets(4, 24, 8, 8);
		changePanel.add(companyNameField, companyNameFieldConstraints);

		addComponentRow(changePanel, includeCompanyLogoBox, new Insets(0, 4, 0, 4));

		// In the logo row, the path field in column 0 takes all the extra width and the browse
		// button keeps its fixed size in column 1.
		JPanel logoPanel = new JPanel(new GridBagLayout());
		GridBagConstraints logoFieldConstraints = new GridBagConstraints();
		logoFieldConstraints.gridx = 0;
		logoFieldConstraints.weightx = 1.0D;
		logoFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		logoPanel.add(logoPathField, logoFieldConstraints);
		GridBagConstraints browseButtonConstraints = new GridBagConstraints();
		browseButtonConstraints.gridx = 1;
		browseButtonConstraints.insets = new Insets(0, 4, 0, 0);
		logoPanel.add(browseButton, browseButtonConstraints);
		addComponentRow(changePanel, logoPanel, new Insets(4, 24, 8, 8));

		// The error label gets its own full-width row under the logo path, at the same 24-pixel
		// indent.
		GridBagConstraints logoErrorConstraints = new GridBagConstraints();
		logoErrorConstraints.gridwidth = GridBagConstraints.REMAINDER;
		logoErrorConstraints.anchor = GridBagConstraints.WEST;
		logoErrorConstraints.fill = GridBagConstraints.HORIZONTAL;
		logoErrorConstraints.weightx = 1.0D;
		logoErrorConstraints.insets = new Insets(0, 24, 6, 8);
		changePanel.add(logoErrorLabel, logoErrorConstraints);
		addComponentRow(changePanel, includeAppliedFiltersBox, new Insets(4, 4, 4, 4));
		addComponentRow(changePanel, includeAuditDataBox, new Insets(4, 4, 0, 4));

		// The audit detail boxes form a two-column grid: reviewed and user, then tags and
		// timestamp, then comments alone.
		JPanel auditPanel = new JPanel(new GridBagLayout());
		addCheckBoxAt(auditPanel, auditReviewedBox, 0, 0);
		addCheckBoxAt(auditPanel, auditUserBox, 1, 0);
		addCheckBoxAt(auditPanel, auditTagsBox, 0, 1);
		addCheckBoxAt(auditPanel, auditTimestampBox, 1, 1);
		addCheckBoxAt(auditPanel, auditCommentsBox, 0, 2);
		addComponentRow(changePanel, auditPanel, new Insets(0, 0, 4, 4));

		// The two groups stack in one column. The trailing glue has weighty 1, so it takes all
		// spare height and keeps the groups at the top when the viewport is taller than they are.
		JPanel contentPanel = new JPanel(new GridBagLayout());
		addPanelWithTopInset(contentPanel, languagePanel, 0);
		addPanelWithTopInset(contentPanel, changePanel, 8);
		GridBagConstraints glueConstraints = new GridBagConstraints();
		glueConstraints.weighty = 1.0D;
		contentPanel.add(Box.createVerticalGlue(), glueConstraints);

		JScrollPane scrollPane = new JScrollPane(contentPanel);
		scrollPane.setBorder(null);
		// Only vertical scrolling is offered; the 16-pixel unit increment sets how far each scroll
		// step moves.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.setPreferredSize(new Dimension(520, 480));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Builds a GridBagLayout panel with a titled border, ready for addComponentRow calls.
	 */
	private static JPanel createTitledPanel(String title) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(title));
		return panel;
	}

	/**
	 * Adds a panel as a full-width row anchored top-left; topInset sets the gap above it (0 for
	 * the language group, 8 for the change group).
	 */
	private static void addPanelWithTopInset(JPanel container, JPanel panel, int topInset) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0D;
		constraints.insets = new Insets(topInset, 0, 0, 0);
		container.add(panel, constraints);
	}

	/**
	 * Adds one component as a row of its own: REMAINDER ends the row after it, and fill with
	 * weightx 1 stretches it across the container. Callers vary only the insets.
	 */
	private static void addComponentRow(JPanel container, Component component, Insets insets) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0D;
		constraints.insets = insets;
		container.add(component, constraints);
	}

	/**
	 * Places a check box at an explicit cell. Column 0 gets a 16-pixel left indent and any other
	 * column gets 30, and weightx 0.5 splits the width evenly between two columns.
	 */
	private static void addCheckBoxAt(JPanel container, JCheckBox checkBox, int gridx, int gridy) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.weightx = 0.5D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, gridx == 0 ? 16 : 30, 0, 0);
		container.add(checkBox, constraints);
	}

	@Override
	public double getWeight() {
		return 1.0D;
	}

	@Override
	public boolean isInputValid() {
		// Each flag counts only while its box is ticked, so a non-numeric threshold with pruning
		// off, or an empty name with the name box unticked, still passes. The flags come from the
		// last validator run, not from a fresh check.
		return (!pruneValuesBox.isSelected() || pruneValueValid) && (!includeCompanyNameBox.isSelected() || companyNameValid) && (!includeCompanyLogoBox.isSelected() || logoPathValid);
	}

	/** Persists this panel's settings to {@link AppPreferences}. */
	@Override
	public void save() {
		AppPreferences prefs = AppPreferences.getInstance();
		// Any state other than Japanese selected is stored as "en", including the case where
		// neither button is selected.
		prefs.language.setValue(japaneseButton.isSelected() ? "ja" : "en");
		prefs.includeScreenshots.setValue(includeScreenshotsBox.isSelected());
		prefs.highlightChanges.setValue(highlightChangesBox.isSelected());
		// This runs right after the highlight preference is stored, so an open diff view mirrors
		// the saved value.
		pushHighlightSetting();
		prefs.highlightDiffInHtml.setValue(highlightDiffInHtmlBox.isSelected());
		prefs.pruneValues.setValue(pruneValuesBox.isSelected());
		// The threshold is stored only when the last validation accepted the text; otherwise the
		// old stored value stays, although pruneValues was just saved. Text such as " 42 " is
		// trimmed and stored as 42.
		if (pruneValueValid) {
			prefs.pruneThreshold.setValue(Integer.valueOf(pruneThresholdField.getText().trim()));
		}

		prefs.includeContents.setValue(includeContentsBox.isSelected());
		prefs.includeAppliedFilters.setValue(includeAppliedFiltersBox.isSelected());
		prefs.includeAuditData.setValue(includeAuditDataBox.isSelected());
		prefs.auditReviewed.setValue(auditReviewedBox.isSelected());
		prefs.auditTags.setValue(auditTagsBox.isSelected());
		prefs.auditComments.setValue(auditCommentsBox.isSelected());
		prefs.auditUser.setValue(auditUserBox.isSelected());
		prefs.auditTimestamp.setValue(auditTimestampBox.isSelected());

		prefs.includeCompanyName.setValue(includeCompanyNameBox.isSelected());
		// The name and logo path are saved exactly as typed, even when their boxes are unticked or
		// validation failed.
		prefs.companyName.setValue(companyNameField.getText());
		prefs.includeCompanyLogo.setValue(includeCompanyLogoBox.isSelected());
		prefs.logoPath.setValue(logoPathField.getText());
	}

	/** Refreshes this panel's controls from {@link AppPreferences}. */
	@Override
	public void load() {
		AppPreferences prefs = AppPreferences.getInstance();
		selectLanguage(Language.fromCode(prefs.language.getValue()));
		includeScreenshotsBox.setSelected(prefs.includeScreenshots.getValue());
		highlightChangesBox.setSelected(prefs.highlightChanges.getValue());
		// This is called explicitly because setSelected fires no action events, so
		// HighlightToggleListener does not run during loading.
		updateHighlightEnabled();
		highlightDiffInHtmlBox.setSelected(prefs.highlightDiffInHtml.getValue());
		pruneValuesBox.setSelected(prefs.pruneValues.getValue());
		// The text is set after pruneValuesBox already holds its loaded value, so any validation
		// triggered by this change colours the field by the new state.
		pruneThresholdField.setText(String.valueOf(prefs.pruneThreshold.getValue()));
		// The enabled state is set directly here because the setSelected above does not trigger
		// PruneToggleListener.
		pruneThresholdField.setEnabled(pruneValuesBox.isSelected());
		includeContentsBox.setSelected(prefs.includeContents.getValue());
		includeAppliedFiltersBox.setSelected(prefs.includeAppliedFilters.getValue());
		includeAuditDataBox.setSelected(prefs.includeAuditData.getValue());
		auditReviewedBox.setSelected(prefs.auditReviewed.getValue());
		auditTagsBox.setSelected(prefs.auditTags.getValue());
		auditCommentsBox.setSelected(prefs.auditComments.getValue());
		auditUserBox.setSelected(prefs.auditUser.getValue());
		auditTimestampBox.setSelected(prefs.auditTimestamp.getValue());
		// This runs after all five detail boxes are set. If audit data is on but every detail box
		// is off while the details are enabled, it clears the audit box; it then enables the
		// details only if audit data is still on.
		updateAuditControls();
		includeCompanyNameBox.setSelected(prefs.includeCompanyName.getValue());
		companyNameField.setText(prefs.companyName.getValue());
		companyNameField.setEnabled(includeCompanyNameBox.isSelected());
		includeCompanyLogoBox.setSelected(prefs.includeCompanyLogo.getValue());
		logoPathField.setText(prefs.logoPath.getValue());
		// Enables the path field and browse button to match the loaded logo box.
		updateLogoControls();
	}

	/** Applies this panel's default settings to its controls. */
	@Override
	public void loadDefaults() {
		// Mirrors load step for step but reads each preference's default, and takes the language
		// from Language.defaultLanguage instead of a stored code; keep both methods in the same
		// order.
		AppPreferences prefs = AppPreferences.getInstance();
		selectLanguage(Language.defaultLanguage());
		includeScreenshotsBox.setSelected(prefs.includeScreenshots.getDefault());
		highlightChangesBox.setSelected(prefs.highlightChanges.getDefault());
		updateHighlightEnabled();
		highlightDiffInHtmlBox.setSelected(prefs.highlightDiffInHtml.getDefault());
		pruneValuesBox.setSelected(prefs.pruneValues.getDefault());
		pruneThresholdField.setText(String.valueOf(prefs.pruneThreshold.getDefault()));
		pruneThresholdField.setEnabled(pruneValuesBox.isSelected());
		includeContentsBox.setSelected(prefs.includeContents.getDefault());
		includeAppliedFiltersBox.setSelected(prefs.includeAppliedFilters.getDefault());
		includeAuditDataBox.setSelected(prefs.includeAuditData.getDefault());
		auditReviewedBox.setSelected(prefs.auditReviewed.getDefault());
		auditTagsBox.setSelected(prefs.auditTags.getDefault());
		auditCommentsBox.setSelected(prefs.auditComments.getDefault());
		auditUserBox.setSelected(prefs.auditUser.getDefault());
		auditTimestampBox.setSelected(prefs.auditTimestamp.getDefault());
		updateAuditControls();
		includeCompanyNameBox.setSelected(prefs.includeCompanyName.getDefault());
		companyNameField.setText(prefs.companyName.getDefault());
		companyNameField.setEnabled(includeCompanyNameBox.isSelected());
		includeCompanyLogoBox.setSelected(prefs.includeCompanyLogo.getDefault());
		logoPathField.setText(prefs.logoPath.getDefault());
		updateLogoControls();
	}

	private void selectLanguage(Language language) {
		// Any value other than Language.Japanese, including null, selects English.
		if (language == Language.Japanese) {
			japaneseButton.setSelected(true);
		} else {
			englishButton.setSelected(true);
		}
	}

	final void updateHighlightEnabled() {
		// The highlight box stays selected or unselected as it was; only its enabled state follows
		// the screenshots box.
		highlightChangesBox.setEnabled(includeScreenshotsBox.isSelected());
	}

	/** Pushes the change-highlighting choice to the owner's live view, if there is one. */
	private void pushHighlightSetting() {
		// Only a DiffController owner exposes the highlight action; any other window, or null,
		// skips the push.
		if (!(owner instanceof DiffController)) {
			return;
		}
		HiliteChangesAction hiliteAction = ((DiffController)owner).getHiliteChangesAction();
		// When the controller has no highlight action, nothing is pushed.
		if (hiliteAction != null) {
			hiliteAction.setSelected(highlightChangesBox.isSelected());
		}
	}

	final void updateLogoControls() {
		// This does not re-validate; callers that need the error label refreshed also call
		// validateLogoPath, as LogoToggleListener does.
		boolean enabled = includeCompanyLogoBox.isSelected();
		logoPathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	final void updateAuditControls() {
		// The auditUserBox.isEnabled() test limits the auto-clear to details that were already
		// enabled. Ticking the audit box while all details are off and disabled keeps it ticked
		// and enables the details. But if audit data is on, the details are enabled and the user
		// unticks the last ticked detail, the audit box is cleared and all five details are
		// disabled.
		if (includeAuditDataBox.isSelected() && auditUserBox.isEnabled() && !auditUserBox.isSelected() && !auditTimestampBox.isSelected() && !auditTagsBox.isSelected() && !auditCommentsBox.isSelected() && !auditReviewedBox.isSelected()) {
			includeAuditDataBox.setSelected(false);
		}
		boolean enabled = includeAuditDataBox.isSelected();
		auditUserBox.setEnabled(enabled);
		auditTimestampBox.setEnabled(enabled);
		auditTagsBox.setEnabled(enabled);
		auditCommentsBox.setEnabled(enabled);
		auditReviewedBox.setEnabled(enabled);
	}

	final void validatePruneValue() {
		// Valid means the trimmed text parses as an int of zero or more: "7" and " 0 " pass, while
		// "-1", "", "1.5" and values beyond Integer.MAX_VALUE fail through the sign check or
		// NumberFormatException.
		String text = pruneThresholdField.getText().trim();
		pruneValueValid = true;
		try {
			if (Integer.parseInt(text) < 0) {
				pruneValueValid = false;
			}
		} catch (NumberFormatException e) {
			pruneValueValid = false;
		}
		// The field turns red only while pruning is ticked; a null foreground clears the explicit
		// colour.
		boolean error = pruneValuesBox.isSelected() && !pruneValueValid;
		pruneThresholdField.setForeground(error ? Color.RED : null);
		notifyChanged();
	}

	final void validateCompanyName() {
		String text = companyNameField.getText();
		// Any non-empty text, even spaces only, is valid. No colour is applied, so a missing name
		// shows only through isInputValid.
		companyNameValid = (text != null && !text.isEmpty());
		notifyChanged();
	}

	final void validateLogoPath() {
		String text = logoPathField.getText();
		// Empty text skips FileUtil.resolveFile and yields no file, so it is always invalid.
		File file = (text.length() > 0) ? FileUtil.resolveFile(new File(text)) : null;
		logoPathValid = (file != null && file.isFile());
		// The error label shows only for non-empty text that does not resolve to an existing
		// regular file while the logo box is ticked; empty text gets no message.
		if (includeCompanyLogoBox.isSelected() && !logoPathValid && !text.isEmpty()) {
			logoErrorLabel.setIcon(IconLoader.getIcon("ma_err_16.png"));
			logoErrorLabel.setText(Localizer.lookupMessage(MessageKey.msg_invalid_file));
			logoErrorLabel.setVisible(true);
		} else {
			logoErrorLabel.setVisible(false);
		}
		// Unlike the label, the red text shows for any invalid path while the box is ticked,
		// including an empty one.
		boolean error = includeCompanyLogoBox.isSelected() && !logoPathValid;
		logoPathField.setForeground(error ? Color.RED : null);
		notifyChanged();
	}
}
