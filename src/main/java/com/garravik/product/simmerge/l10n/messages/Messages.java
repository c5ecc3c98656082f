/*
 * Gives a subset of the MessageKey constants second names as static fields of the bundle class.
 * Each field holds the very same enum constant, so Messages.x == MessageKey.x, and either one can
 * go wherever a MessageKey is expected. A key must exist in MessageKey before it can be added
 * here, because each field reads it at class initialization. The constructor names the bundle
 * after this class, as ComplexMessages does.
 */
package com.garravik.product.simmerge.l10n.messages;

import com.garravik.component.l10n.messages.MessageBundle;

import java.util.Locale;

/**
 * The program's message bundle, read by {@link MessageKey}. The constants name the keys that the
 * results window reads through this class.
 */
public class Messages extends MessageBundle {
	/**
	 * Same constant as MessageKey.comparison_time: a second name, not a copy or a new key.
	 */
	public static final MessageKey comparison_time = MessageKey.comparison_time;
	/**
	 * Undo and redo dialogs each have their own message and title keys, so there are four keys for
	 * two directions.
	 */
	public static final MessageKey dlg_msg_redo_history_lost = MessageKey.dlg_msg_redo_history_lost;
	public static final MessageKey dlg_msg_undo_history_lost = MessageKey.dlg_msg_undo_history_lost;
	public static final MessageKey dlg_title_cannot_redo = MessageKey.dlg_title_cannot_redo;
	public static final MessageKey dlg_title_cannot_undo = MessageKey.dlg_title_cannot_undo;
	/**
	 * A single key, kept under its MessageKey name.
	 */
	public static final MessageKey job_activity_displaying_element = MessageKey.job_activity_displaying_element;
	/**
	 * Message and title keys of one dialog, named with the mdl_slx prefix.
	 */
	public static final MessageKey mdl_slx_warning_dlg_message = MessageKey.mdl_slx_warning_dlg_message;
	public static final MessageKey mdl_slx_warning_dlg_title = MessageKey.mdl_slx_warning_dlg_title;
	/**
	 * Four tooltip keys: check or uncheck, each single or recursive.
	 */
	public static final MessageKey menu_check_recursive_reviewed_tooltip = MessageKey.menu_check_recursive_reviewed_tooltip;
	public static final MessageKey menu_check_single_reviewed_tooltip = MessageKey.menu_check_single_reviewed_tooltip;
	public static final MessageKey menu_uncheck_recursive_reviewed_tooltip = MessageKey.menu_uncheck_recursive_reviewed_tooltip;
	public static final MessageKey menu_uncheck_single_reviewed_tooltip = MessageKey.menu_uncheck_single_reviewed_tooltip;
	/**
	 * Several msg_dlg keys have title_dlg partners further down, e.g. msg_dlg_already_merged and
	 * title_dlg_already_merged.
	 */
	public static final MessageKey msg_dlg_already_merged = MessageKey.msg_dlg_already_merged;
	/**
	 * Outcome keys come in with_errors and with_warnings pairs for the automerge, merge and
	 * multimerge variants.
	 */
	public static final MessageKey msg_dlg_automerge_complete_with_errors = MessageKey.msg_dlg_automerge_complete_with_errors;
	public static final MessageKey msg_dlg_automerge_complete_with_warnings = MessageKey.msg_dlg_automerge_complete_with_warnings;
	public static final MessageKey msg_dlg_element_deleted = MessageKey.msg_dlg_element_deleted;
	public static final MessageKey msg_dlg_matlab_version_mismatch = MessageKey.msg_dlg_matlab_version_mismatch;
	public static final MessageKey msg_dlg_matlab_version_mismatch_break_links = MessageKey.msg_dlg_matlab_version_mismatch_break_links;
	public static final MessageKey msg_dlg_merge_complete_with_errors = MessageKey.msg_dlg_merge_complete_with_errors;
	public static final MessageKey msg_dlg_merge_complete_with_warnings = MessageKey.msg_dlg_merge_complete_with_warnings;
	/**
	 * The _no_base variant is a separate key, not an option of the other.
	 */
	public static final MessageKey msg_dlg_model_version_mismatch = MessageKey.msg_dlg_model_version_mismatch;
	public static final MessageKey msg_dlg_model_version_mismatch_no_base = MessageKey.msg_dlg_model_version_mismatch_no_base;
	public static final MessageKey msg_dlg_multimerge_complete_with_errors = MessageKey.msg_dlg_multimerge_complete_with_errors;
	public static final MessageKey msg_dlg_multimerge_complete_with_warnings = MessageKey.msg_dlg_multimerge_complete_with_warnings;
	public static final MessageKey msg_dlg_unable_to_merge = MessageKey.msg_dlg_unable_to_merge;
	/**
	 * Pairs with title_element_filtered below.
	 */
	public static final MessageKey msg_element_filtered = MessageKey.msg_element_filtered;
	/**
	 * The status bar message key; its two tooltip keys, including the unavailable one, come
	 * further down.
	 */
	public static final MessageKey msg_status_bar_differences = MessageKey.msg_status_bar_differences;
	/**
	 * The key that AppExit.exitWithException looks up for its error dialog.
	 */
	public static final MessageKey msg_unexpected_error = MessageKey.msg_unexpected_error;
	public static final MessageKey requires_editions_2_sentence = MessageKey.requires_editions_2_sentence;
	/**
	 * Three keys of one warning: details, message and title.
	 */
	public static final MessageKey sltest_harness_detected_warning_details = MessageKey.sltest_harness_detected_warning_details;
	public static final MessageKey sltest_harness_detected_warning_msg = MessageKey.sltest_harness_detected_warning_msg;
	public static final MessageKey sltest_harness_detected_warning_title = MessageKey.sltest_harness_detected_warning_title;
	public static final MessageKey snapshot_action_tooltip = MessageKey.snapshot_action_tooltip;
	/**
	 * Automerge, merge and reclassifying progress each use their own title key.
	 */
	public static final MessageKey title_automerge_progress = MessageKey.title_automerge_progress;
	public static final MessageKey title_dlg_already_merged = MessageKey.title_dlg_already_merged;
	public static final MessageKey title_dlg_element_deleted = MessageKey.title_dlg_element_deleted;
	public static final MessageKey title_dlg_matlab_version_mismatch = MessageKey.title_dlg_matlab_version_mismatch;
	public static final MessageKey title_dlg_unable_to_merge = MessageKey.title_dlg_unable_to_merge;
	public static final MessageKey title_element_filtered = MessageKey.title_element_filtered;
	public static final MessageKey title_legend = MessageKey.title_legend;
	public static final MessageKey title_merge_progress = MessageKey.title_merge_progress;
	public static final MessageKey title_reclassifying_progress = MessageKey.title_reclassifying_progress;
	/**
	 * Toolbar tooltip keys, all with the tooltip_document_btn prefix: two merge buttons, next and
	 * previous by conflict and by difference, two sync buttons and the view button.
	 */
	public static final MessageKey tooltip_document_btnHierarchyMerge = MessageKey.tooltip_document_btnHierarchyMerge;
	public static final MessageKey tooltip_document_btnMerge = MessageKey.tooltip_document_btnMerge;
	public static final MessageKey tooltip_document_btnNextConflict = MessageKey.tooltip_document_btnNextConflict;
	public static final MessageKey tooltip_document_btnNextDiff = MessageKey.tooltip_document_btnNextDiff;
	public static final MessageKey tooltip_document_btnPrevConflict = MessageKey.tooltip_document_btnPrevConflict;
	public static final MessageKey tooltip_document_btnPrevDiff = MessageKey.tooltip_document_btnPrevDiff;
	public static final MessageKey tooltip_document_btnSyncSimulink = MessageKey.tooltip_document_btnSyncSimulink;
	public static final MessageKey tooltip_document_btnSyncStateflow = MessageKey.tooltip_document_btnSyncStateflow;
	public static final MessageKey tooltip_document_btnViewDiff = MessageKey.tooltip_document_btnViewDiff;
	/**
	 * Its title key is title_legend above.
	 */
	public static final MessageKey tooltip_legend = MessageKey.tooltip_legend;
	/**
	 * The redo and undo merge action tooltips are two keys, kept apart here by the alphabetical
	 * order of the list.
	 */
	public static final MessageKey tooltip_redo_merge_action = MessageKey.tooltip_redo_merge_action;
	public static final MessageKey tooltip_status_bar_differences = MessageKey.tooltip_status_bar_differences;
	public static final MessageKey tooltip_status_bar_differences_unavailable = MessageKey.tooltip_status_bar_differences_unavailable;
	public static final MessageKey tooltip_undo_merge_action = MessageKey.tooltip_undo_merge_action;

	/**
	 * The bundle name is this class's fully qualified name, as in ComplexMessages.
	 */
	public Messages(Locale locale) {
		super(Messages.class.getName(), locale);
	}
}
