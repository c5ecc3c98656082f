/*
 * Declares a closed set of named constants that have no fields, constructors or methods, so each
 * constant carries only two things: its identifier, which name() and toString() return unchanged,
 * and its zero-based position, which ordinal() returns. The line comments sort the constants into
 * themed groups, but the language sees no structure in them, and all groups share one flat
 * namespace and one ordering. Code that refers to a constant by identifier is checked at compile
 * time. Code that turns text into a constant through valueOf, or that reads name(), depends on the
 * exact spelling kept here. Declaration order fixes the order used by values(), compareTo, EnumSet
 * and EnumMap.
 */
package com.garravik.product.simmerge.l10n.messages;

/**
 * As a Java enum this type is implicitly final and extends java.lang.Enum, so each constant is a
 * single instance and == gives the same answer as equals. valueOf(String) accepts only the exact,
 * case-sensitive identifier: valueOf("status") returns status, valueOf("Status") throws
 * IllegalArgumentException, and valueOf(null) throws NullPointerException. Standard Java
 * serialization writes the constant's name, not its ordinal, so reordering constants keeps
 * serialized values readable, while renaming a constant breaks them.
 */
public enum MessageKey {
	// General labels
	simmerge,
	/**
	 * Ordinals count from zero in declaration order across the whole enum, and blank lines and
	 * comments do not count: simmerge is 0, type is 1 and status is 2. Inserting a constant
	 * anywhere above this point shifts every later ordinal by one, which matters to any code that
	 * stores or compares ordinals.
	 */
	type,
	status,
	/**
	 * A constant called name can coexist with the inherited name() method because fields and
	 * methods live in separate namespaces. MessageKey.name.name() returns the string "name", and
	 * MessageKey.name.ordinal() returns 3.
	 */
	name,
	attribute,
	tooltip_browse,
	tooltip_view_model,
	view_details,
	/**
	 * Constants such as added, deleted, changed and unchanged hold no value of their own. Whatever
	 * text is shown for them has to come from a mapping of the constant or of its name(); this
	 * enum supplies none.
	 */
	action,
	added,
	deleted,
	changed,
	unchanged,

	/**
	 * unexpected_error has ordinal 13, because the thirteen constants from simmerge to unchanged
	 * come before it. It is a different constant from msg_unexpected_error further down, and
	 * equals between the two is false even though their identifiers share a suffix.
	 */
	unexpected_error,
	simmerge_will_close,
	close_system,
	close_system_msg,
	dlg_title_unable_to_show_element,
	/**
	 * Digits are ordinary identifier characters, so name() returns "cannot_open_model_with_r12" in
	 * full, and valueOf needs every character, including the trailing digits, to find this
	 * constant.
	 */
	cannot_open_model_with_r12,
	open_documentation_error,

	// Language selection
	select_language_for_simmerge,
	/**
	 * Counting from simmerge at 0, english has ordinal 21 and japanese has 22. So
	 * english.compareTo(japanese) is negative, and values() lists english first.
	 */
	english,
	japanese,
	autodetect_bilingual,

	/**
	 * The blank line before this group is only layout and does not start a new ordinal range.
	 * save_overwrite continues straight on from autodetect_bilingual at 23, so its ordinal is 24.
	 */
	save_overwrite,
	confirm_save_as,
	save_overwrite_colored_models,
	
	// Tooltips
	tooltip_document_btnRefresh,
	/**
	 * name() keeps the mixed case of this identifier and returns
	 * "tooltip_document_btnRefresh_compare"; its ordinal is 28. Calling valueOf with an
	 * all-lowercase spelling such as "tooltip_document_btnrefresh_compare" finds no match and
	 * throws IllegalArgumentException.
	 */
	tooltip_document_btnRefresh_compare,
	tooltip_document_btnNextDiff,
	tooltip_document_btnPrevDiff,
	tooltip_document_btnNextConflict,
	tooltip_document_btnPrevConflict,
	tooltip_document_btnViewDiff,
	tooltip_document_btnSyncSimulink,
	tooltip_document_btnSyncStateflow,
	tooltip_document_btnMerge,
	tooltip_document_btnHierarchyMerge,
	tooltip_context_menu_HierarchyMerge,
	menu_hierarchy_merge,
	
	// Tab Labels
	tab_attributes,
	/**
	 * The four tab constants are adjacent, so EnumSet.range(tab_attributes, tab_eventlog) yields
	 * exactly tab_attributes, tab_variables, tab_dependencies and tab_eventlog. Declaring another
	 * constant between them would silently enlarge that range.
	 */
	tab_variables,
	tab_dependencies,
	tab_eventlog,
	
	// Dialog Titles
	title_save_system,

	/**
	 * This constant has ordinal 45, directly after title_save_system at 44. The group comment
	 * above title_save_system does not mark where a group ends; only position in the list decides
	 * which constants are neighbours.
	 */
	msg_model_modified_external,
	msg_unsaved_changes_on_model,
	
	// Labels and format str
	lbl_diff_num,
	lbl_model_base,
	lbl_model_target,
	lbl_model_contrib,
	lbl_model_output,
	
	lbl_elem_model,
	lbl_elem_root_system,
	lbl_elem_stateflow_machine,	

	col_attribute,
	col_variable,
	col_type,
	col_time,
	col_action,
	col_message,
			
	lbl_info_panel,
	lbl_info_panel_about,

	lbl_supports_dark_mode,
	
	// Progress monitor activity names
	job_activity_executing_merge_actions,
	/**
	 * The job_activity constants form one unbroken run of eighteen, from
	 * job_activity_executing_merge_actions to job_activity_creating_model_copies. An EnumSet.range
	 * over those two endpoints therefore covers the whole run.
	 * job_activity_converting_base_model_hidden_from_user, declared much further down, falls
	 * outside that range.
	 */
	job_activity_collecting_merge_actions,
	job_activity_displaying_element,
	job_activity_opening_model,
	job_activity_opening_matlab,
	job_activity_merging_dependencies,
	job_activity_merging_element,
	job_activity_merge_complete,
	job_activity_performing_automerge,
	job_activity_converting_base_model,
	job_activity_converting_contrib_model,
	job_activity_converting_target_model,
	job_activity_looking_up_matlab_paths,
	job_activity_querying_versions,
	job_activity_query_complete,
	job_activity_breaking_links,
	job_activity_breaking_links_on,
	job_activity_creating_model_copies,
	
	// Dialogs
	automerge_no_merge_actions_dlg_title,
	/**
	 * A dialog's title and its message are two independent constants. Nothing in the enum links
	 * them, so code that needs both has to name both.
	 */
	automerge_no_merge_actions_dlg_msg,

	// Event Log
	mergelog_warn_conflicts_skipped_desc,
	/**
	 * The warning and info event-log constants differ only in the warn and info segments of their
	 * identifiers. The enum gives them no severity field, so any grouping by severity must be
	 * derived from name() or supplied by the caller.
	 */
	mergelog_warn_conflicts_skipped_msg,
	mergelog_warn_stateflow_skipped_desc,
	mergelog_warn_stateflow_skipped_msg,

	mergelog_info_merge_started,
	mergelog_info_merge_finished,
	mergelog_info_hierarchy_merge_started,
	mergelog_info_hierarchy_merge_finished,

	// Merge action display strings
	merge_action_copy_block,
	/**
	 * Like every constant here, each merge-action constant has no parameters. It holds no element
	 * name, count or path, so any such detail must be supplied by whatever code turns the constant
	 * into displayed text.
	 */
	merge_action_copy_line,	
	merge_action_copy_annotation,
	merge_action_copy_stateflow_element,
	merge_action_copy_transition,

	merge_action_delete_block,
	merge_action_delete_line,	
	merge_action_delete_annotation,
	merge_action_delete_stateflow_element,
	merge_action_delete_transition,

	/**
	 * merge_action_overwrite_block stands alone between the five delete constants and the six
	 * update constants. Any sort by ordinal places it after merge_action_delete_transition and
	 * before merge_action_update_block_params.
	 */
	merge_action_overwrite_block,
	
	merge_action_update_block_params,
	merge_action_update_line_params,
	merge_action_update_annotation_params,
	merge_action_update_stateflow_element_params,
	merge_action_update_transition_params,
	merge_action_update_chart_params,

	/**
	 * The target added, deleted and params_updated triples repeat for blocks, lines, annotations,
	 * stateflow elements and transitions, giving fifteen distinct constants. The annotation triple
	 * uses the short segment ann, and valueOf needs that exact spelling.
	 */
	merge_action_target_block_added,
	merge_action_target_block_deleted,
	merge_action_target_block_params_updated,

	merge_action_target_line_added,
	merge_action_target_line_deleted,
	merge_action_target_line_params_updated,

	merge_action_target_ann_added,
	merge_action_target_ann_deleted,
	merge_action_target_ann_params_updated,

	merge_action_target_stateflow_element_added,
	merge_action_target_stateflow_element_deleted,
	merge_action_target_stateflow_element_params_updated,

	merge_action_target_transition_added,
	merge_action_target_transition_deleted,
	merge_action_target_transition_params_updated,

	/**
	 * merge_action_blocked_copy and merge_action_blocked_update share a prefix with the copy and
	 * update groups above but are declared apart from them. An EnumSet.range over the copy
	 * constants does not reach them.
	 */
	merge_action_blocked_copy,
	merge_action_blocked_update,
	merge_action_unsupported_area_annotation,
	
	merge_action_system,
	merge_action_subsystem,

	// TestComplete Messages	
	tc_merge_action_execution_error,
	
	// File Dialog String Resources
	model_file_filter_desc,
	/**
	 * m_file_filter_desc and m_or_p_file_filter_desc differ only by the or_p segment. They are
	 * separate constants, and valueOf tells them apart by the full string.
	 */
	m_file_filter_desc,
	m_or_p_file_filter_desc,
	sbstree_ma_tooltip_ok,
	sbstree_ma_tooltip_warn,
	sbstree_ma_tooltip_error,
	/**
	 * infopanel_rename_msg and infopanel_rename_msg2 are not adjacent: sbstree_flavor_target and
	 * sbstree_flavor_contrib sit between them. So EnumSet.range(infopanel_rename_msg,
	 * infopanel_rename_msg2) contains four constants, not two.
	 */
	infopanel_rename_msg,
	sbstree_flavor_target,
	sbstree_flavor_contrib,
	infopanel_rename_msg2,
	infopanel_del_both_msg,
	infopanel_add_both_msg,
	classification_added,
	classification_deleted,
	infopanel_add_del_msg,
	infopanel_add_del_msg2,
	infopanel_single_attr_change_msg,
	infopanel_both_attr_change_msg,
	infopanel_tad_cc,
	infopanel_cad_tc,
	infopanel_blocked_msg,
	/**
	 * The apply messages come in numbered forms, and some have a _warn partner. Constants such as
	 * infopanel_apply_msg3 and infopanel_apply_msg3_warn are independent, so calling code has to
	 * choose between them, and a test like name().endsWith("_warn") is the only link the enum
	 * itself offers.
	 */
	infopanel_apply_msg,
	infopanel_apply_msg2,
	infopanel_apply_msg3,
	infopanel_apply_msg3_warn,
	infopanel_apply_msg4,
	infopanel_apply_msg4_warn,
	infopanel_apply_msg5,
	infopanel_apply_msg5_warn,
	infopanel_apply_indirect_conflict_msg,
	infopanel_cc_info_changed_msg,
	infopanel_cc_info_conflict_msg,
	infopanel_filtered_element,
	infopanel_filtered_attributes,
	infopanel_line_dst_disconnected,
	infopanel_line_dst_connected,
	infopanel_line_dst_rerouted,
	infopanel_line_dst_block_renamed,
	infopanel_line_dst_port_changed,
	infopanel_line_dst_port_changed_associated,
	infopanel_line_dst_port_changed_in_chart,
	infopanel_line_src_block_renamed,
	infopanel_line_src_port_changed,
	infopanel_line_src_port_changed_associated,
	infopanel_line_src_port_changed_in_chart,
	
	/**
	 * The eleven line3 constants mirror the eleven line constants directly above, one for one and
	 * in the same order. Each pair is therefore exactly eleven ordinals apart, for example
	 * infopanel_line_dst_disconnected and infopanel_line3_dst_disconnected. Reordering either list
	 * alone would break that fixed distance.
	 */
	infopanel_line3_dst_disconnected,
	infopanel_line3_dst_connected,
	infopanel_line3_dst_rerouted,
	infopanel_line3_dst_block_renamed,
	infopanel_line3_dst_port_changed,
	infopanel_line3_dst_port_changed_associated,
	infopanel_line3_dst_port_changed_in_chart,
	infopanel_line3_src_block_renamed,
	infopanel_line3_src_port_changed,
	infopanel_line3_src_port_changed_associated,
	infopanel_line3_src_port_changed_in_chart,

	/**
	 * about_dlg_version is declared well before about_dlg_copyright further down. Constants that
	 * share a prefix need not be neighbours, so prefix-based grouping has to test name() and
	 * cannot rely on ordinal ranges.
	 */
	about_dlg_version,
	
	start_merge_dlg_start_button,
	start_merge_dlg_start_button_tooltip,
	start_merge_dlg_start_button_compare_tooltip,
	
	// Preferences Dialog
	preferences_dlg_title,
	preferences_dlg_restore_defaults_button,

	/**
	 * prefgroup_theme_system_tooltip comes after all three theme choices rather than next to
	 * prefgroup_theme_system. Iterating values() in order therefore does not pair each choice with
	 * its tooltip.
	 */
	prefgroup_theme_title,
	prefgroup_theme_system,
	prefgroup_theme_light,
	prefgroup_theme_dark,
	prefgroup_theme_system_tooltip,
	
	prefgroup_comparison_metrics_title,
	prefgroup_metrics_consider_contents_of_added_containers,
	prefgroup_metrics_consider_contents_of_added_containers_tooltip,
	prefgroup_metrics_consider_contents_of_deleted_containers,
	prefgroup_metrics_consider_contents_of_deleted_containers_tooltip,
	
	prefgroup_backup_title,
	prefgroup_backup_target_backup_chkbox,
	prefgroup_backup_target_backup_chkbox_tooltip,

	prefgroup_layout_title,
	prefgroup_layout_window_pos_button,
	prefgroup_layout_only_initial_window_positions,
	prefgroup_layout_only_initial_window_positions_tooltip,
	
	prefgroup_matlab_title,
	
	prefgroup_matlab_startup_cmd_label,
	
	prefgroup_matlab_block_hilite_color_label,

	prefgroup_matlab_autodetect_btn,
	prefgroup_matlab_add_btn,
	prefgroup_matlab_remove_btn,
	prefgroup_matlab_refresh_btn,
	prefgroup_matlab_refresh_activity,
	
	// Dialogs from main UI	
	title_beta_expired,
	/**
	 * msg_beta_expired directly follows title_beta_expired, and the same title-then-message
	 * pattern repeats for title_system_already_open and msg_system_already_open. Where a title has
	 * no message constant right after it, the pattern ends.
	 */
	msg_beta_expired,
	title_system_already_open,
	msg_system_already_open,
	msg_matlab_not_found,
	msg_matlab_path_not_valid,
	msg_startup_cmd_error,
	msg_generic_matlab_error,
	msg_dlg_matlab_command_error,
	msg_dlg_unverified_matlab_version,
	
	tooltip_document_btnNextMergeAction,
	tooltip_document_btnPrevMergeAction,
		
	lbl_target_backup_location,
	lbl_target_backup_lifespan,
	tooltip_target_backup_location,
	tooltip_target_backup_lifespan,
	
	btn_restore_default_window_positions,
	
	// MATLAB table
	col_mi_tbl_release,
	/**
	 * The four table column constants run in the order release, simver, path, available. Any code
	 * that builds columns by iterating these constants in ordinal order inherits that sequence,
	 * and reordering the lines would change it.
	 */
	col_mi_tbl_simver,
	col_mi_tbl_path,
	col_mi_tbl_available,
	lbl_mi_tbl_header,
	btn_mi_tbl_autodetect,
	title_mi_tbl_autodetect,
	title_mi_tbl_select_path,
	
	windowpos_lbl_target,
	windowpos_lbl_contrib,
	windowpos_title_target,
	windowpos_title_contrib,
	
	msg_unexpected_error,
	msg_progressdlg_complete,
	msg_progressdlg_cancelled,
	msg_progressdlg_cancelling,
	msg_progressdlg_loading_base,
	msg_progressdlg_loading_target,
	msg_progressdlg_loading_contrib,
	msg_progressdlg_loading_comparing,
	title_unable_to_open_model,
	msg_unable_to_open_model,
	msg_unable_to_open_model_missing_file,
	
	tooltip_textfield_base_desc,
	tooltip_textfield_left_desc,
	tooltip_textfield_right_desc,
	tooltip_textfield_output_desc,
	
	lbl_simver_unknown,
	
	title_dlg_no_known_matlab,
	title_dlg_no_compatible_matlab,
	title_dlg_model_version_mismatch,
	title_dlg_matlab_version_mismatch,
	msg_dlg_no_known_matlab,
	msg_dlg_no_compatible_matlab,
	msg_dlg_model_version_mismatch,
	msg_dlg_matlab_version_mismatch,
	msg_dlg_matlab_version_mismatch_break_links,
	
	/**
	 * The six progress-title constants from title_conversion_progress to
	 * title_export_hilited_model_progress are adjacent. title_hilite_progress,
	 * title_screenshots_progress and title_peer_review_progress are declared elsewhere, so a range
	 * over this block leaves them out.
	 */
	title_conversion_progress,
	title_diff_progress,
	title_report_progress,
	title_merge_progress,
	title_automerge_progress,
	title_export_hilited_model_progress,

	title_dlg_unable_to_merge,
	title_dlg_already_merged,
	title_dlg_element_deleted,
	title_dlg_unable_to_view_diff,
	title_msg_dlg_unable_to_select,
	
	/**
	 * The five title_dlg and title_msg_dlg constants above are followed by only three msg_dlg
	 * constants, so titles and messages here do not line up pairwise by ordinal offset.
	 * title_dlg_unable_to_merge and msg_dlg_unable_to_merge are six ordinals apart.
	 */
	msg_dlg_unable_to_merge,
	msg_dlg_already_merged,
	msg_dlg_element_deleted,
	
	msg_dlg_merge_complete_with_warnings,
	msg_dlg_merge_complete_with_errors,
	msg_dlg_automerge_complete_with_warnings,
	msg_dlg_automerge_complete_with_errors,
	msg_merge_refresh_request,

	title_msg_dlg_no_selection,
	msg_dlg_no_block_selected,
	msg_dlg_no_sfObj_selected,
	msg_dlg_unable_to_select,
	
	msg_dlg_no_block_match,
	title_msg_dlg_no_block_match,
	
	msg_dlg_no_sfobject_match_cause,

	title_msg_dlg_no_sfobject_match,

	msg_dlg_sfgco_not_supported,

	title_unsupported_operation,

	/**
	 * The nine tree_renderer constants are adjacent, from tree_renderer_in_parent_path to
	 * tree_renderer_container_str_either. An EnumSet built with range over those endpoints holds
	 * all nine, and its iteration follows this declaration order.
	 */
	tree_renderer_in_parent_path,
	tree_renderer_direct_change,
	tree_renderer_direct_conflict,
	tree_renderer_container_change,
	tree_renderer_classification_added,
	tree_renderer_classification_deleted,
	tree_renderer_classification_changed,
	tree_renderer_container_str_changes,
	tree_renderer_container_str_either,
	
	tooltip_searchbox_btnclear_default,
	
	// changesTree
	btn_modelview_whole,
	/**
	 * Each btn_modelview or btn_subsystemview constant is followed directly by its _tooltip twin.
	 * The ordinal of a tooltip is therefore one more than that of its button; for example,
	 * btn_modelview_whole_tooltip is one past btn_modelview_whole.
	 */
	btn_modelview_whole_tooltip,
	btn_subsystemview_whole,
	btn_subsystemview_whole_tooltip,
	btn_modelview_all_changes,
	btn_modelview_all_changes_tooltip,
	btn_modelview_incoming_changes,
	btn_modelview_incoming_changes_tooltip,
	
	msg_update_ctMapping_warning,
	
	// Start Merge Dialog
	mergemode_threeway,
	mergemode_twoway,
	
	operation_mode_comparison,	
	/**
	 * The operation modes do not follow one layout. Comparison and merge are listed first and
	 * their two tooltips after them, while load_peer_review is followed directly by its own
	 * tooltip.
	 */
	operation_mode_merge,
	tooltip_operation_mode_comparison,
	tooltip_operation_mode_merge,
	operation_mode_load_peer_review,
	tooltip_operation_mode_load_peer_review,
	
	startmerge_lbl_step_select_mode,
	startmerge_lbl_step_select_files,
	startmerge_lbl_save_merge_output_to,
	
	startmerge_lbl_left_model,
	startmerge_lbl_other_model_file,
	startmerge_lbl_step_begin_merge,
	startmerge_lbl_step_begin_comparison,
	
	tooltip_swap_models,
	hint_base_textfield,

	// Legend
	lbl_modelview,
	msg_element_filtered,
	title_element_filtered,

	title_legend,
	tooltip_legend,
	legend_group_tree_icons,
	legend_group_icons_and_text_colors,
	legend_group_bar_colors,
	legend_tree_icon_empty,
	legend_tree_icon_filled,
	legend_tree_overlay_changed,
	legend_tree_overlay_added,
	legend_tree_overlay_removed,
	
	/**
	 * The four legend_text_color constants name red, blue, lightred and lightblue only as
	 * identifier text. The enum holds no colour value, so anything rendered for them comes from
	 * outside this type.
	 */
	legend_text_color_red_desc,		
	legend_text_color_blue_desc,
	legend_text_color_lightred_desc,	
	legend_text_color_lightblue_desc,		

	
	legend_group_mergeaction_icons,
	legend_mergeaction_icon_modify,
	legend_mergeaction_icon_add,
	legend_mergeaction_icon_remove,
	legend_mergeaction_color_blue,
	legend_mergeaction_color_red,
	legend_mergeaction_color_orange,
	legend_mergeaction_overlay_blocked,

	legend_group_mergestatus_icons,
	legend_mergestatus_icon_error,
	legend_mergestatus_icon_warning,
	legend_mergestatus_icon_ok,
	
	legend_group_hiliting_color_icons,
	legend_hilite_add,
	legend_hilite_delete,
	legend_hilite_change,
	/**
	 * This constant's identifier is legend_hilite_conflit, spelled exactly as declared. valueOf
	 * and any name()-based lookup must use that spelling, not the one suggested by neighbouring
	 * names.
	 */
	legend_hilite_conflit,
	
	// Start merge diagnostics messages
	msg_err_contrib_not_specified,
	/**
	 * Most start-merge diagnostics use the msg_err prefix, while msg_warn_cyclic_name_dependency
	 * uses msg_warn. The prefix is only part of the identifier; the enum attaches no level or
	 * category to either.
	 */
	msg_err_target_not_specified,
	msg_err_base_not_specified,
	msg_err_output_not_specified,
	msg_err_contrib_missing,
	msg_err_target_missing,
	msg_err_base_missing,
	msg_err_contrib_not_model,
	msg_err_target_not_model,
	msg_err_base_not_model,
	msg_err_model_write_protected,
	msg_err_model_not_absolute,
	msg_warn_cyclic_name_dependency,
	msg_err_contrib_subsystem_missing,
	msg_err_target_subsystem_missing,
	msg_err_base_subsystem_missing,
	msg_err_contrib_subsystem_validation_failed,
	msg_err_target_subsystem_validation_failed,
	msg_err_base_subsystem_validation_failed,

	// Licensing messages
	license_server_generic_message,
	/**
	 * The digits in license_server_error_code_454 belong to the identifier only. The constant's
	 * ordinal is unrelated to that number, and changing the digits renames the constant.
	 */
	license_server_error_code_454,
	license_server_error_code_703,
	license_setup,
	license_type,
	license_label_str,
	expires_label_str,
	never_expires_str,
	maintenance_expires_label_str,
	license_key,
	username_str,
	email_label_str,
	address_str,
	port_str,
	lbl_product,
	host_id_str,
	enter_key_str,
	expired_key_str,
	invalid_version_str,
	no_license_address_string,
	invalid_port_str,
	no_product_selected,
	no_email_msg,
	license_str,
	subscription_license_str,
	trial_license_str,
	incompatible_product_with_licence_subtype,
	license_request,
	license_connect,
	license_lost,
	msg_change_license_info,
	lbl_getting_started,
	tooltip_getting_started_btn,

	msg_model_file_missing,
	msg_model_file_missing_corrupted,
	msg_model_file_saved_with_unverified_version,
	
	title_merge_log_already_exists,
	msg_merge_log_already_exists,
	dlg_title_start_new_session,
	dlg_msg_start_new_session,
	dlg_msg_cant_start_new_session,
	menuitem_new_session,

	// Sometimes we failed to display element.
	msg_err_display_element,

	btn_show_details,
	btn_hide_details,
	tooltip_btn_toggle_filtered_attrs,
	tooltip_btn_toggle_unchanged_attrs,
	
	// Non-interactive mode messages
	simmerge_usage_invalid_option,
	/**
	 * Each simmerge_usage constant is a separate key for one piece of usage text. Because the enum
	 * has no parameters, a constant such as simmerge_usage_option_not_allowed_for_edition carries
	 * no option or edition value itself.
	 */
	simmerge_usage_option_not_allowed_for_edition,
	simmerge_usage_name_title,
	simmerge_usage_name_message,
	simmerge_usage_name_message_non_interactive,
	simmerge_usage_synopsis_title,
	simmerge_usage_synopsis_1,
	simmerge_usage_synopsis_1_cl,
	simmerge_usage_description_title,
	simmerge_usage_description_message_p1,
	simmerge_usage_description_message_p1_cl,
	simdiff_automation_usage_description_message,
	simmerge_usage_description_base_model,
	simmerge_usage_description_left_model,
    simmerge_usage_description_right_model,
	simmerge_usage_description_output_model,
	simmerge_usage_description_base_label,
	simmerge_usage_description_left_label,
    simmerge_usage_description_right_label,
	simmerge_usage_description_output_label,
	simmerge_usage_description_refer,
	simmerge_usage_options_peerreview_export,
	simmerge_usage_options_export_if_different,
	simmerge_usage_options_legacy_export,
	simmerge_usage_options_export_hilited_models,
		
	simmerge_usage_options_setup_file_label,		
	simmerge_usage_options_title,
	simmerge_usage_options_load_peer_review_message,
	simmerge_usage_options_compare_message,
	simmerge_usage_options_merge_message,
	simmerge_usage_options_stats_message,
	simmerge_usage_options_verbose_message,
	simmerge_usage_options_version_message,
	simmerge_usage_options_show_help,
	simmerge_usage_options_include_screenshots,
	simmerge_usage_options_report_language,
	simmerge_usage_options_report_include_add_del_contents,
	
	tooltip_btn_link_event_log,
	tooltip_btn_save_event_log,
	
	/**
	 * asterisk, space_open_paren and close_paren_space are ordinary constants whose identifiers
	 * spell out punctuation in words. name() returns those words, not any punctuation characters.
	 */
	asterisk,
	
	space_open_paren,
	close_paren_space,
	label_show_diff_between,
	
	attribute_colon,
	variable_colon,

	msg_err_contact_info,
	msg_contact_info_log_file,
		
	btn_showhide_details,
	url_simmerge_overview,
	about_dlg_copyright,
	btn_open_logfile,
	title_event_details,
	msg_event_details,
	                         
	/**
	 * The identifier contains two consecutive underscores before default. name() returns them
	 * both, and valueOf needs the same double underscore to resolve this constant; the same
	 * applies to the btnprev line below.
	 */
	tooltip_searchbox_btnnext_match__default,
	tooltip_searchbox_btnprev_match__default,
	
	/**
	 * The twelve legend_block_color constants include two mixed-case identifiers, lightBlue and
	 * darkGreen. name() on legend_block_color_lightBlue returns the capital B unchanged, and any
	 * case-folding lookup would have to account for that.
	 */
	legend_block_color_black,
	legend_block_color_white,
	legend_block_color_red,
	legend_block_color_green,
	legend_block_color_blue,
	legend_block_color_cyan,
	legend_block_color_magenta,
	legend_block_color_yellow,
	legend_block_color_gray,
	legend_block_color_lightBlue,
	legend_block_color_orange,
	legend_block_color_darkGreen,
	
	tooltip_document_btnLinkViewerAction,
	
	msg_dlg_confirm_save_changes,
	title_dlg_confirm_save_changes,
	
	tooltip_btn_toggle_show_base_column,
	
	// multi merge
	msg_dlg_multimerge_complete_with_warnings,
	/**
	 * The multimerge constants sit in a group of their own, apart from
	 * msg_dlg_merge_complete_with_errors and mergelog_info_merge_started above. An ordinal range
	 * over the earlier merge constants does not include them.
	 */
	msg_dlg_multimerge_complete_with_errors,
	msg_status_number_mergeable_elements_selected,
	mergelog_info_multimerge_started,
	mergelog_info_multimerge_finished,
	
	msg_dlg_model_version_mismatch_no_base,
	
	/**
	 * Although it begins with job_activity, this constant lies far outside the earlier
	 * job_activity run. A range or prefix scan limited to that run would not find it.
	 */
	job_activity_converting_base_model_hidden_from_user,
	msg_progressdlg_loading_models,
	msg_progressdlg_step_format,
	
	tooltip_btn_pop_tab,
	
	unable_to_undo_merge_action,
	unable_to_redo_merge_action,

	dlg_title_cannot_undo,
	dlg_title_cannot_redo,
	dlg_msg_undo_history_lost,
	dlg_msg_redo_history_lost,
	undo_data_was_lost,
	
	model_files_synchronized,
	
	tooltip_undo_merge_action,
	tooltip_redo_merge_action,
	
	label_experimental,

	tooltip_hide_info_panel,
	tooltip_show_info_panel,

	// Merge undo preferences
	prefgroup_lbl_merge,
	/**
	 * prefgroup_merge_enable_undo and msg_disable_undo are plain keys. The enum stores no
	 * preference value or default for undo, only identifiers.
	 */
	prefgroup_merge_enable_undo,
	msg_disable_undo,
	
	msg_could_not_find_sf_object_sync,
	msg_could_not_find_sf_object_cause_sync,
	
	msg_params_not_merged,
	unable_to_merge_line_layout,
	potential_port_number_change,
	
	// Preference Tooltips
	tooltip_pref_matlab_startup_cmd,
	/**
	 * Each tooltip_pref constant is a distinct key. tooltip_pref_hilight_color uses the spelling
	 * hilight, while nearby hilite constants use hilite, so lookups must match each identifier
	 * exactly as declared.
	 */
	tooltip_pref_hilight_color,
	tooltip_pref_set_window_positions,
	tooltip_pref_restore_window_positions,
	tooltip_pref_filter_annotations,
	tooltip_pref_filter_layout,
	tooltip_pref_filter_visual,
	tooltip_pref_undo_redo,

	// Tree tooltips
	tooltip_expand_all,
	tooltip_collapse_all,
	
	// Progress dialog messages
	task_connecting_to_matlab,
	
	// New actions
	action_hilite_changes,
	/**
	 * tooltip_hilite_changes follows action_hilite_changes, and task and failure keys come after
	 * them. The hilite and unhilite variants are separate constants, so toggling between them is a
	 * choice made by calling code.
	 */
	tooltip_hilite_changes,
	task_hilite_changes,
	task_unhilite_changes,
	task_hilite_changes_in_model,
	task_unhilite_changes_in_model,
	title_hilite_progress,
	title_unhilite_progress,
	msg_hilite_failed,
	msg_unhilite_failed,
	msg_dlg_hilite_problems,
	title_dlg_hilite_problems,
	msg_dlg_could_not_set_hilite_colors,

	report_task_create_resources,
	report_task_generate_html,
	report_task_generating_screenshots,

	report_title,
	report_base_model,
	report_target_model,
	report_contrib_model,
	report_output_model,
	report_directory,
	report_subsystem,
	report_simulink_version,
	report_links_broken,
	/**
	 * left_value, base_value, right_value and output_value are different constants from the bare
	 * left, right, base and output declared much later. left_value.equals(left) is false, and
	 * their ordinals are far apart.
	 */
	left_value,
	base_value,
	right_value,
	output_value,	
	report_created_with,
	report_created_by,
	report_section_general_info,
	report_section_legend,
	report_toc_title,
	report_section_config_params,
	report_section_model_props,
	report_section_changes,
	report_section_system,
	report_section_workspace,
	report_section_machine,
	report_elem_type_icons,
	report_elem_status_icons,
	report_interpretation_title,
	report_interpretation_msg,
	element_added,
	element_deleted,
	element_changed,

	// creation / deletion of a line in a different place
	new_dst_block_for_line, 
	tooltip_new_dst_block_for_line,

	// report-related messages returned, if something went wrong
	msg_unable_to_hilite_element,
	/**
	 * The msg_null constants name null inputs only in their identifiers. No constant here checks
	 * for or holds null; in fact no enum constant can itself be null.
	 */
	msg_unable_to_color_element,
	msg_unable_to_prefix_element,
	msg_null_elem_path,
	msg_null_charset,
	msg_null_difference,
	msg_unexpected_elem_type,

	// HTML report generation
	action_generate_report,
	/**
	 * Each action constant is followed, two lines later, by its tooltip: action_generate_report
	 * pairs with tooltip_action_generate_report, and action_export_hilited_models pairs with
	 * tooltip_action_export_hilited_models. This offset depends on keeping both pairs in this
	 * order.
	 */
	action_export_hilited_models,
	tooltip_action_generate_report,
	tooltip_action_export_hilited_models,
	title_dlg_report,
	btn_generate,
	resources_directory,
	msg_report_not_html,
	msg_unable_to_delete_resources,
	msg_unable_to_create_resources,
	msg_detailed_unable_to_delete_resources,
	msg_detailed_unable_to_create_resources,
	report_file_loc_group,
	msg_missing_directory,
	report_options_group,
	report_option_include_screenshots,
	report_option_sync_if_models_changed,
	report_option_include_contents_of_added_deleted_containers,
	tooltip_include_contents_of_added_deleted_containers,
	report_language,
	tooltip_sync_if_models_changed,
	title_r2006b_required,
	msg_r2006b_required_for_report,
	report_msg_no_adds_dels_on_target,
	report_msg_no_adds_dels_on_target_container,
	report_msg_no_adds_dels_on_contrib,
	report_msg_no_adds_dels_on_contrib_container,
	msg_invalid_file,

	report_option_include_company_name,
	report_option_include_company_logo,
	html_file_filter_desc,
	report_prune_values_first_part,
	report_prune_values_second_part,

	report_prune_values_tooltip,
	report_prune_value_threshold_tooltip,

	msg_unable_to_synchronize,
	msg_nonwritable_directory,
	
	// Filtering
	legend_mergeaction_icon_filtered,
	/**
	 * msg_dlg_unable_init_filters follows legend_mergeaction_icon_filtered under the filtering
	 * comment. The same dialog-message prefix appears in many other groups, so a prefix alone does
	 * not identify this group.
	 */
	msg_dlg_unable_init_filters,
	
	title_reclassifying_progress,
	msg_dlg_reclassification_failed,
	
	open_filters_action_name,
	open_filters_context_menu_name,
	open_filters_action_tooltip,
	filters_editor_window_title,
	filters_editor_area_title,
	filters_editor_area_msg,
	filters_editor_table_column_enabled,
	filters_editor_table_column_name,
	filters_editor_table_column_type,
	filters_editor_table_column_mode,
	filters_editor_help_msg,
	legend_tree_overlay_filtered,
	
	msg_dlg_unable_save_filter,
	msg_dlg_unable_import_filter,
	msg_dlg_unable_export_filter,
	msg_dlg_filter_name_exist,
	title_dlg_filter_name_exist,
	
	filter_edit_area_title,
	filter_edit_area_msg,
	filter_create_area_title,
	filter_create_area_msg,
	filter_create_lbl_name,
	filter_create_lbl_type,
	filter_create_lbl_mode,
	
	filter_type_attribute,
	filter_type_element,
	filter_mode_include,
	filter_mode_exclude,
	filter_file_chooser_desc,

	popup_add_attribute_to_filter,
	popup_add_element_to_filter,
	popup_disabled_filters,

	built_in_filter_prefix,
	
	title_filter_import_nodefault,
	msg_filter_import_nodefault,
	title_filter_import_renamed,
	msg_filter_import_renamed,
	title_filter_editor_help,
	
	msg_err_model_save,
	
	// Break Links Dialog
	title_dlg_unable_to_break_links,
	/**
	 * msg_dlg_unable_to_break_links and msg_dlg_generic_unable_to_break_links are separate keys.
	 * Which one is chosen for a given failure is decided outside this enum.
	 */
	msg_dlg_unable_to_break_links,
	msg_dlg_generic_unable_to_break_links,

	// Truth Tables UI
	tooltip_show_matching_row_in_other_table,
	truthtable_header_description,
	truthtable_header_condition,
	truthtable_header_action,
	specify_a_row_from_action_table,

	// Mask Parameters UI
	maskparam_order,
	/**
	 * The seventeen maskparam constants, from maskparam_order to maskparam_constraint, are
	 * adjacent. maskparam_type is distinct from the bare type and from col_type, since each has
	 * its own identifier and ordinal.
	 */
	maskparam_prompt,
	maskparam_variable,
	maskparam_type,
	maskparam_evaluate,
	maskparam_tunable,
	maskparam_callback,
	maskparam_enable,
	maskparam_visible,
	maskparam_tooltip,
	maskparam_varalias,
	maskparam_value,
	maskparam_tabname,
	maskparam_neversave,
	maskparam_hidden,
	maskparam_readonly,
	maskparam_constraint,
	msg_dlg_attr_detail_mask_parse_exception,
	
	// Attribute Details UI
	tooltip_btn_view_details,
	
	/**
	 * filefilter_logfile and btn_save_logfile_copy share no prefix with btn_open_logfile declared
	 * earlier. Prefix-based grouping of log-file keys would miss some of them.
	 */
	filefilter_logfile,
	btn_save_logfile_copy,
	
	dlg_msg_unable_to_show_disconnected_line,
	system_colon_space,
	subsystem_colon_space,
	src_block_colon_space,
	src_port_colon_space,
	dst_block_colon_space,
	dst_port_colon_space,
	missing_line_end,
	comparison_time,
	checkbox_break_library_links,
	checkbox_compare_workspace,
	dlg_title_compare_workspace_setup,
	configure_with_ellipses,
	tooltip_btn_configure,
	
	dlg_title_break_library_links,
	file_does_not_exist,
	error_reading_file,
	titled_border_base_model,
	titled_border_left_model,
	titled_border_right_model,
	
	checkbox_use_setup_script,
	 
	tooltip_select_script_file,
	tooltip_type_script_commands,
	tooltip_import_m_code_from_file,
	tooltip_temp_model_file,
	
	m_file_chooser_title,
	m_or_p_file_chooser_title,
	
	msg_dlg_generic_unable_to_set_break_links_prefs,
	msg_dlg_generic_unable_to_set_compare_workspace_prefs,
	
	msg_dlg_cannot_show_file_in_file_manager,

	// workspace diff command line arguments
	simmerge_usage_options_workspace_diff,
	simmerge_usage_option_on_off,
	
	// break library links command line arguments
	simmerge_usage_options_break_links,
	/**
	 * These nine constants cover every combination of file, cmds and preset with base, left and
	 * right. The order inside each side is file, cmds, preset, and the order of the sides is base,
	 * left, right.
	 */
	simmerge_usage_options_break_links_setup_file_base,
	simmerge_usage_options_break_links_setup_cmds_base,
	simmerge_usage_options_break_links_setup_preset_base,
	simmerge_usage_options_break_links_setup_file_left,
	simmerge_usage_options_break_links_setup_cmds_left,
	simmerge_usage_options_break_links_setup_preset_left,
	simmerge_usage_options_break_links_setup_file_right,
	simmerge_usage_options_break_links_setup_cmds_right,
	simmerge_usage_options_break_links_setup_preset_right,
	
	// workspace diff command line arguments
	simmerge_usage_options_workspace_setup_file_base,
	/**
	 * The workspace setup constants repeat the break_links layout exactly, so the two
	 * nine-constant blocks correspond position by position. Adding a combination to one block
	 * without the other would break that correspondence.
	 */
	simmerge_usage_options_workspace_setup_cmds_base,
	simmerge_usage_options_workspace_setup_preset_base,
	simmerge_usage_options_workspace_setup_file_left,
	simmerge_usage_options_workspace_setup_cmds_left,
	simmerge_usage_options_workspace_setup_preset_left,
	simmerge_usage_options_workspace_setup_file_right,
	simmerge_usage_options_workspace_setup_cmds_right,
	simmerge_usage_options_workspace_setup_preset_right,

	simmerge_usage_options_setup_file_can_be_absolute_or_relative,
	simmerge_usage_option_cannot_be_specified_with_other_options, 
	simmerge_usage_options_setup_matlab_command,
	simmerge_usage_options_setup_matlab_version,
	simmerge_usage_options_setup_file_path,
	simmerge_usage_options_directory_path,
	simmerge_usage_options_setup_preset,
	
    tooltip_btn_checkbox_break_library_links,
    tooltip_btn_checkbox_compare_workspace,
	
	simmerge_usage_exclusive_options,
	simmerge_usage_option_requires_option,
	simmerge_usage_option_only_available_in_mode,
	simmerge_usage_options_matlab,
	simmerge_usage_options_silent,
	
	non_interactive_mode_error_30002,
	/**
	 * non_interactive_mode_error_30004 and non_interactive_mode_error_30004_automation are two
	 * constants. The digits in each are part of the name, and neither the ordinal nor valueOf
	 * treats them as a number.
	 */
	non_interactive_mode_error_30004,
	non_interactive_mode_error_30004_automation,
	non_interactive_mode_error_30005,
	non_interactive_mode_error_30006,
	non_interactive_mode_error_30007,
	non_interactive_mode_error_30008,
	non_interactive_mode_error_30009,
	non_interactive_mode_error_30010,
	non_interactive_mode_error_30011,
	non_interactive_mode_error_30012,
	non_interactive_mode_error_30013,
	non_interactive_mode_error_30015,
	non_interactive_mode_error_30016,
	non_interactive_mode_error_30017,
	non_interactive_mode_error_addl_config_support,
	non_interactive_mode_error_addl_config_support_with_cause,
	
	non_interactive_mode_error_40001,
	/**
	 * Constants in the 40000 series follow the 30000 series in declaration order, so compareTo
	 * ranks every 30000-series constant before these. That is a consequence of where the lines
	 * sit, not of the digits.
	 */
	non_interactive_mode_error_40002,
	non_interactive_mode_error_40003,
	non_interactive_mode_error_40004,
	non_interactive_mode_exporting_to_file,
	non_interactive_mode_exporting_to_peer_review_file,
	non_interactive_mode_exporting_to_peer_review_file_with_invalid_options,
	non_interactive_mode_exporting_to_peer_review_file_with_non_html_file,
	non_interactive_mode_skipping_peer_review_file_no_differences,
	non_interactive_mode_error_deleting_peer_review_file,
	non_interactive_mode_exporting_hilited_models,	
	
	prefgroup_colors_title,
	/**
	 * The prefgroup_colors labels come first and their three tooltip_pref_colors keys follow. Each
	 * colour category therefore has a label and a tooltip four ordinals apart; for example,
	 * prefgroup_colors_added_element pairs with tooltip_pref_colors_additions.
	 */
	prefgroup_colors_added_element,
	prefgroup_colors_deleted_element,
	prefgroup_colors_changed_element,
	prefgroup_colors_sample_diagram,
	tooltip_pref_colors_additions,
	tooltip_pref_colors_deletions,
	tooltip_pref_colors_changes,

	// editions-specific
	requires_edition,
	/**
	 * requires_edition, requires_editions_2 and requires_editions_3 differ in singular and plural
	 * spelling as well as in the suffix. The _sentence forms declared much later are separate
	 * constants with their own ordinals.
	 */
	requires_editions_2,
	requires_editions_3,
	
	// create dependency
	btn_insert_special_function,
	dlg_title_select_special_function,
	lbl_choose_fn_to_insert,
	lbl_fn_description,
	fn_description_get_model_dir,

	// common to disabled features
	edition_X_only_note,
	/**
	 * edition_X_only_note and editions_X_and_Y_only_note keep capital X and Y in name(). The enum
	 * provides no substitution for them.
	 */
	editions_X_and_Y_only_note,
	
	// textfield buttons
	left,
	/**
	 * left, right, base and output are short identifiers with no prefix. name() on left returns
	 * just "left", so any code that builds lookups by concatenating prefixes must handle these
	 * unprefixed keys.
	 */
	right,
	base,
	output,

	// button from attr diff tab
	btn_attr_diff_vs,
	
	// subsystem diff
	subsystem_diff_dialog_title,
	subsystem_diff_dialog_message,
	subsystem_diff_loading_subsystem_hierarchy,
	msg_err_open_subsystem_dialog,
	hint_subsystem_optional,
	subsystem_diff_invalid_subsystem_path_title,
	subsystem_diff_invalid_subsystem_path,
	subsystem_diff_not_a_subsystem_block,
	subsystem_diff_line_deleted_in_parent_subsystem, 
	
	// oneway compare mode : changesTree
	btn_modelview_left_changes,
	/**
	 * These constants follow the same button-then-tooltip pairing as the earlier btn_modelview
	 * constants, so btn_modelview_left_changes_tooltip is one ordinal past
	 * btn_modelview_left_changes.
	 */
	btn_modelview_left_changes_tooltip,
	btn_modelview_right_changes,
	btn_modelview_right_changes_tooltip,

	// license
	// Online
	hostid_label_str,
	/**
	 * license_str_nl and subscription_license_str_nl are different constants from license_str and
	 * subscription_license_str. The nl suffix makes each a separate identifier with its own
	 * ordinal.
	 */
	license_str_nl,
	subscription_license_str_nl,
	
	msg_err_license_maintenance_expired,
	msg_err_key_product_invalid,
	msg_err_key_product_not_accepted,
	msg_err_key_lictype_invalid,
	msg_err_key_lictype_not_accepted,
	msg_err_key_invalid_useremail,
	msg_err_key_invalid_hostid,
	msg_err_key_generic_credentials_err,
	msg_err_key_generic_validation_err,
	msg_err_v4_trial_key,
	msg_err_olicense_key,
	
	btn_view_user_host_info,
	title_userhost_info,
	msg_userhost_info,
	btn_copy_to_clipboard,

	// Online license related messages.
	msg_err_ol_timeout,
	msg_err_ol_generic,
	
	// Extension property tooltips
	property_tooltip_locale_option,
	/**
	 * The property_tooltip identifiers mix lower camel case with underscores; for example, name()
	 * returns "property_tooltip_targetWindowPosition" exactly.
	 * property_tooltip_matlabstartupcommand, by contrast, is all lower case, so no single case
	 * rule covers this block.
	 */
	property_tooltip_matlab_connectionTypeOrder,
	property_tooltip_targetWindowPosition,
	property_tooltip_contribWindowPosition,
	property_tooltip_blockAddedBGColor,
	property_tooltip_blockChangedBGColor,
	property_tooltip_blockDeletedBGColor,
	property_tooltip_blockHiliteBGColor,	
	property_tooltip_breakLinks,
	property_tooltip_companyLogoForReport,
	property_tooltip_compareAnnotations,
	property_tooltip_compareLayoutChanges,
	property_tooltip_includeCompanyLogoInReport,
	property_tooltip_matlabstartupcommand,
	property_tooltip_auditingUserName,
		
	mdl_slx_warning_dlg_title,
	mdl_slx_warning_dlg_message,

	// workspace diff messages
	workspacediff_field_column_label,
	/**
	 * workspacediff_field_column_label and workspacediff_value_column_label are adjacent. An
	 * EnumSet over the seven workspacediff constants would run from
	 * workspacediff_field_column_label to workspacediff_matrix_string.
	 */
	workspacediff_value_column_label,
	workspacediff_no_matching_value_label,
	workspacediff_base_workspace_variable_element_label,
	workspacediff_model_workspace_variable_element_label,
	workspacediff_matlab_error,
	workspacediff_matrix_string,
	
	msg_dlg_close_models_wsDiff,
	title_dlg_close_models_wsDiff,
	
	matlab_default_install_label,
	matlab_default_install_tooltip,
	matlab_default_install_automatic_choice,
	matlab_default_install_insufficient,
	
	// Auditing UI
	menu_check_single_reviewed,
	/**
	 * The menu_ reviewed constants come in check and uncheck forms, for single and recursive use,
	 * each followed by a tooltip. The single block and the recursive block each hold four
	 * constants in the same order.
	 */
	menu_uncheck_single_reviewed,
	menu_check_single_reviewed_tooltip,
	menu_uncheck_single_reviewed_tooltip,
	menu_check_recursive_reviewed,
	menu_uncheck_recursive_reviewed,
	menu_check_recursive_reviewed_tooltip,
	menu_uncheck_recursive_reviewed_tooltip,

	str_remember_my_decision,
	
	auditing_reviewed,
	auditing_not_reviewed,
	
	auditing_open_settings_tooltip,
	
	auditing_previously_used_comment,
	
	auditing_panel_tags_label,
	auditing_panel_comments_label,
	auditing_panel_user_label,
	auditing_panel_timestamp_label,
	auditing_panel_title,
	auditing_panel_get,
	auditing_panel_error_datetime,
	auditing_panel_error_user,
	auditing_panel_help_msg,
	auditing_panel_help_title,
	auditing_select_tags,
	auditing_various,
	auditing_panel_tooltip,
	auditing_panel_tags_tooltip,
	auditing_panel_tags_editor_tooltip,
	auditing_panel_reviewed_tooltip,
	auditing_panel_comments_tooltip,
	auditing_panel_previous_comment_tooltip,
	auditing_panel_user_tooltip,
	auditing_panel_timestamp_tooltip,
	auditing_panel_get_tooltip,
	auditing_panel_clear_tooltip,
	auditing_panel_apply_tooltip,
	auditing_panel_revert_tooltip,
	
	auditing_loaded_missing_nodes_1,
	/**
	 * auditing_loaded_missing_nodes_1 and auditing_loaded_missing_nodes_2 are distinct keys.
	 * Whether they are shown together is not expressed in the enum, which only fixes that _1 comes
	 * first.
	 */
	auditing_loaded_missing_nodes_2,
	
	auditing_pref_user_name_system,
	
	auditing_panel_apply_changes_msg,
	auditing_panel_apply_changes_title,
	
	auditing_icon_tooltip_column_header,
	auditing_icon_tooltip_data,
	auditing_icon_tooltip_reviewed,
	auditing_icon_tooltip_reviewed_and_data,
	
	auditing_menu_title,
	auditing_menu_save,
	auditing_menu_load,
	auditing_menu_clear,
	auditing_clear_warning,
	auditing_menu_preferences,
	
	auditing_preferences_title,
	
	auditing_tags_pref_group_name,
	
	auditing_tags_file_filter_name,
	
	auditing_tags_export_fail,
	auditing_tags_export_success,
	
	auditing_workflow_pref_group_name,
	auditing_workflow_username_label,
	auditing_workflow_username_tooltip,
	auditing_workflow_unsaved_data_label,
	auditing_workflow_unsaved_data_save,
	auditing_workflow_unsaved_data_discard,
	auditing_workflow_unsaved_data_ask,
	auditing_workflow_autofill_user_date,
	
	auditing_file_filter_desc,

	auditing_save_before_continue,
	auditing_save_before_continue_title,
	auditing_no_data_to_save,

	/**
	 * Each report_option constant is followed directly by its _tooltip twin.
	 * report_option_include_audit_data and the two options after it have no tooltip constant.
	 */
	report_option_highlight_diff_in_html_report,
	report_option_highlight_diff_in_html_report_tooltip,

	report_option_include_applied_filters,
	report_option_include_applied_filters_tooltip,

	report_option_include_audit_data,

	report_option_include_group_diffs_by_tags,
	report_option_include_user_timestamp,
	
	auditing_report_tags_label,
	auditing_report_tags_none,
	auditing_report_comments_label,
	auditing_report_comments_empty,
	auditing_report_user_label,
	auditing_report_timestamp_label,
	auditing_report_description_label,
	auditing_report_tags_header,

	auditing_report_system_data,
	auditing_report_base_workspace_data,
	auditing_report_model_workspace_data,

	auditing_report_include_tags,
	auditing_report_include_comments,
	auditing_report_include_reviewed,
	auditing_report_include_user,
	auditing_report_include_timestamp,
	
	auditing_pref_tag_name_empty,
	auditing_pref_tag_name_unique,
	auditing_pref_user_name_empty,

	auditing_pref_tag_export,
	auditing_pref_tag_table_name,
	auditing_pref_tag_table_description,
	auditing_pref_tag_table_color,

	legend_group_auditing_icons,
	
	legend_group_auditing_data_present,
	legend_group_auditing_reviewed,
	legend_group_auditing_reviewed_and_data,
	
	legend_group_auditing_mark_reviewed,
	legend_group_auditing_mark_not_reviewed,

	auditing_import_new_tags,
	auditing_import_new_tags_title,
	
	status_bar_auditing_tooltip,
	
	general_preferences_title,
	dropdown_button_tooltip,
	msg_progressdlg_generic_unable_to_break_links,
	msg_progressdlg_generic_error_unable_to_complete,
	
	/**
	 * lbl_filter_elt_types_all, none and some are three adjacent constants. Iterating them with
	 * EnumSet.range(lbl_filter_elt_types_all, lbl_filter_elt_types_some) yields them in that
	 * order.
	 */
	lbl_filter_elt_types_all,
	lbl_filter_elt_types_none,
	lbl_filter_elt_types_some,
	btn_filter_elt_types,
	filter_config_title,
	filter_config_area_title,
	filter_config_area_msg,
	
	attr_filter_apply_mode_include,
	attr_filter_apply_mode_exclude,
	
	lbl_filter_name,
	txt_elt_type_help_s,
	txt_elt_type_help_q,
	lbl_apply_elt_types,
	lbl_apply_elt_types_tooltip,
	descrip_apply_mode_include,
	descrip_apply_mode_exclude,
	lbl_apply_mode,
	lbl_elt_types_in_model,
	lbl_elt_types_in_model_tooltip, 
	
	msg_err_file_not_specified,
	msg_err_file_does_not_exist,
	msg_err_file_name_invalid,
	msg_err_file_name_invalid_not_a_peer_review, 
	msg_err_file_not_writeable,
	msg_err_subsystem_not_found,
	
	model_reference_new_session,

	simmerge_usage_options_startup_command,
	
	library_colon_space,
	library_colon,
	
	// script configuration preset panel
	script_config_preset_load_presets_button,
	/**
	 * The preset constants mix button, label, dialog-title and message keys under the shared
	 * script_config prefix. The prefix does not tell which kind a key is.
	 */
	script_config_preset_save_preset_button,
	script_config_preset_no_setup_scripts_button,
	script_config_preset_preset_name_label,
	script_config_preset_not_using_setup_scripts_msg,
	script_config_preset_manage_presets_button,
	script_config_preset_script_file_label,
	script_config_preset_script_commands_label,
	script_config_manage_presets_dialog_title, 
	script_config_new_preset_dialog_title, 
	script_config_preset_setup_script_type_label,
	script_config_presets_preset_script_border_title,
	script_config_new_preset_dialog_status_msg,

	script_config_manage_presets_add_button,
	script_config_manage_presets_remove_button,
	script_config_manage_presets_import_button,
	script_config_manage_presets_export_button,

	// script configuration preset combo box table header
	script_config_preset_preset_name_table_header,
	/**
	 * script_config_preset_preset_name_table_header and
	 * script_config_preset_setup_script_type_table_header run in column order. Reordering them
	 * changes values() order but no identifier.
	 */
	script_config_preset_setup_script_type_table_header,
	
	msg_no_preset_by_that_name,
	
	filechooser_directory,
	
	// html tooltip
	click_to_enlarge,
	to_enlarge_open_in_tab,
	
	// export hilited models
	export_hilited_models_creating_directory,
	/**
	 * The export_hilited_models constants are adjacent, from
	 * export_hilited_models_creating_directory to
	 * export_hilited_models_err_hilited_models_already_exist. action_export_hilited_models and
	 * title_export_hilited_model_progress are declared elsewhere.
	 */
	export_hilited_models_sync_dlg_msg,
	export_hilited_models_sync_dlg_title,
	export_hilited_models_err_selected_dir_is_file,
	export_hilited_models_err_select_directory,
	export_hilited_models_err_unable_to_create_directory,
	export_hilited_models_err_hilited_models_already_exist,
	
	preset_file_xml,
	
	msg_warn_target_not_writable,
	msg_err_unable_to_create_output_file,
	msg_err_unable_to_create_output_file_detail,
	msg_warn_output_model_not_writable,
	dlg_title_output_model_not_writable,
	msg_warn_output_model_not_writable_detail,
	msg_err_output_model_is_a_dir_not_a_file,

	script_config_new_preset_dialog_err_preset_already_exists,
	msg_err_preset_name_cannot_be_blank,
	dlg_msg_title_duplicate_preset_name,
	overwrite_existing,
	rename,
	skip,
	
	unable_to_save_presets_file,
	unable_to_save_file,
	
	// Report
	report_comparison_metrics, 
	report_diff_total, 
	report_diff_percent, 
	report_summary,
	peerreview_summary,
	peerreview_audit_process,
	
	command_line_options_menu_title,

	applied_filters_table_label,
	
	link_hide_metrics_legend,
	link_show_metrics_legend,
	metrics_table_legend,

	ensoft_logo,
	company_logo,
	
	// licensing
	configtype_license_key,
	/**
	 * configtype_license_key and configtype_network are two adjacent constants. The
	 * network_subtype constants further on are separate keys with no link to configtype_network
	 * beyond their position.
	 */
	configtype_network,
	lbl_network_subtype,
	no_network_subtype_selected,
	network_subtype_named_user,
	network_subtype_node_locked,
	network_subtype_wgf_named_user,
	network_subtype_wgf_node_locked,
	network_subtype_simdiff_review_float,
	msg_err_nl_nodeid_key,
	bordertitle_active_key_details,
	description_label_str,
	button_add_license_key,
	
	msg_info_license_key_autoselection,
	msg_info_license_key_autoselection_override,
	
	windowtitle_enter_license_key,
	
	no_license_port_string,
	
	auditing_report_no_tag_header,

	sltest_harness_detected_warning_title,
	sltest_harness_detected_warning_msg,
	sltest_harness_detected_warning_details,
	
	title_cannot_open_URL,
	msg_cannot_open_URL,

	title_cannot_open_URI,
	msg_cannot_open_URI,

	msg_invalid_report_language_option,

	title_missing_dependency_detected,
	msg_missing_dependency_csh,
	msg_missing_dependency_wmctrl,
	msg_missing_dependency_xdg_open,

	title_dlg_eula,
	msg_dlg_eula_instructions,
	msg_err_eula_cannot_be_loaded,
	btn_accept_eula,

	title_invalid_matlab_path,
	msg_invalid_matlab_path,

	title_incompatible_matlab,
	msg_incompatible_matlab_arch_32,
	msg_incompatible_matlab_arch_64,

	title_problem_adding_matlab,
	msg_problem_adding_matlab,

	title_ol_deactivation_request,
	msg_ol_deactivation_request_submitted,
	msg_ol_deactivation_request_unavailable,

	lbl_mi_tbl_unused_config_warning,
	
	title_dlg_no_compatible_matlab_possible,
	msg_dlg_no_compatible_matlab_possible,

	lbl_userhost_username,
	lbl_userhost_hostname,
	lbl_userhost_hostid,
	lbl_userhost_uuid,
	
	simmerge_usage_options_subsystem_path,
	simmerge_usage_description_left_subsystem_path,
	simmerge_usage_description_right_subsystem_path,
	simmerge_usage_description_base_subsystem_path,
	
	layout_filter_name,
	visual_preferences_filter_name,
	msg_status_bar_differences,
	tooltip_status_bar_differences,
	tooltip_status_bar_differences_unavailable,
	msg_err_license_maintenance_required,
	title_batch_mode_license_missing,
	msg_batch_mode_license_missing,
	
	dlg_title_startup_command_failure,
	dlg_msg_startup_command_failure,
	
	html_tooltip_row_moved,
	
	tab_popout_tooltip,
	
	// non-interactive mode - matlab setup option
	simmerge_usage_options_matlab_setup,
	/**
	 * title_matlab_setup_in_headless follows simmerge_usage_options_matlab_setup. Title and
	 * message form a pair only by position; no field connects them.
	 */
	title_matlab_setup_in_headless,
	msg_matlab_setup_in_headless,
	
	title_automation_license_missing,
	simmerge_get_help_message_non_interractive,
	
	// screenshot generation
	simmerge_usage_option_valid_screenshot_extension,
	/**
	 * The screenshot usage constants precede simmerge_invalid_screenshot_format_option, which
	 * drops the usage segment. Any scan for the simmerge_usage prefix would miss that constant.
	 */
	simmerge_usage_options_screenshot_format,
	simmerge_usage_options_export_assets_dir,
	simmerge_invalid_screenshot_format_option,
	
	action_generate_snapshot,
	action_generate_chart_snapshot,
	title_screenshots_progress,
	title_dlg_snapshot,
	left_colon,
	right_colon,
	both,
	snapshot_dlg_sash_tooltip,
	snapshot_dlg_select_screenshot,
	snapshot_dlg_drag_thumbnail_lbl,
	snapshot_dlg_path_lbl,
	snapshot_dlg_error_loading_screenshot,
	snapshot_thumbnail_tooltip,
	snapshot_action_tooltip,
	
	requires_edition_sentence,
	requires_editions_2_sentence,
	
	snapshot_exception_title,
	snapshot_exception_message,
	
	complimentary_upgrade_oct2025,
	complimentary_feature_oct2025,

	// import and export of models list
	index_select_file_dialog_title,
	/**
	 * The index constants come in title and description pairs for the malformed and version error
	 * dialogs, each pair adjacent. The pairs sit one after the other, so their ordinals are
	 * consecutive.
	 */
	index_filename_extension_filter_description,
	index_import_malformed_error_dialog_title,
	index_import_malformed_error_dialog_description,
	index_import_version_error_dialog_title,
	index_import_version_error_dialog_description,
	
	// offline models viewer
	offline_models_viewer_title,
	offline_models_viewer_fit_content_tooltip,
	
	// peer review 
	action_generate_peer_review,
	/**
	 * The peer review constants use both peer_review and peerreview as prefixes, for example
	 * peer_review_generation_failed_title and peerreview_file_filter_desc. A prefix test must
	 * allow for both spellings.
	 */
	peer_review_15a_required_title,
	peer_review_15a_required_msg,
	peer_review_generation_not_enabled_by_edition_tooltip,
	peer_review_generation_not_enabled_by_mode_tooltip,
	peerreview_file_filter_desc, 
	title_peerreview_file_already_exists,
	msg_peerreview_file_already_exists,
	peerreview_task_generate_html,
	title_peer_review_progress,
	
	peer_review_generation_failed_title,
	peer_review_generation_failed_msg,
	peer_review_update_failed_title,
	peer_review_update_failed_msg,
	peer_review_load_failed_title,
	peer_review_load_failed_msg,
	peer_review_load_invalid_uri_title,
	peer_review_load_invalid_uri_msg,
	peer_review_load_progress_title,
	peer_review_load_progress_activity,
	peerreview_open_in_simdiff,
	peerreview_created_on,
	peerreview_last_updated_on,
	peerreview_repository,
	peerreview_model,
	peerreview_left_revision,
	peerreview_right_revision,
	peerreview_revision,
	startmerge_lbl_step_select_peer_review_file,
	lbl_peer_review_file,
	startmerge_lbl_step_begin_load,
	start_merge_dlg_start_button_load_tooltip,
	
	// preference file upgrade
	prf_upgrade_dlg_title, 
	/**
	 * prf_upgrade_dlg_title is followed by the warning message, and the error title and message
	 * come after it. The two warning-side constants and the two error-side constants are each
	 * adjacent.
	 */
	prf_upgrade_warning_dlg_message,
	prf_upgrade_error_dlg_title,
	prf_upgrade_error_dlg_message,

	msg_change_theme,
	title_change_theme,

	// model viewer
	model_viewer_shortcuts_card_controls_show_hide,
	/**
	 * The twelve model_viewer_shortcuts constants mix lowercase segments with fit_Selection.
	 * name() on model_viewer_shortcuts_card_fit_Selection keeps the capital S.
	 */
	model_viewer_shortcuts_card_pan,
	model_viewer_shortcuts_card_pan_vertically,
	model_viewer_shortcuts_card_pan_horizontally,
	model_viewer_shortcuts_card_zoom,
	model_viewer_shortcuts_card_zoom_in_out,
	model_viewer_shortcuts_card_zoom_in,
	model_viewer_shortcuts_card_zoom_out,
	model_viewer_shortcuts_card_zoom_100,
	model_viewer_shortcuts_card_fit_Selection,
	model_viewer_shortcuts_card_fit_view,
	model_viewer_shortcuts_pin_minimap,
	
	dlg_title_unable_to_show_disconnected_line,
	dlg_msg_unable_to_show_disconnected_line_from_source,
	dlg_msg_unable_to_show_disconnected_line_from_destination,
	dlg_msg_unable_to_show_disconnected_line_from_both,

	builtin_layout_filter_name,
	builtin_visual_preferences_filter_name,
	builtin_annotations_filter_name,
	builtin_commented_elements_filter_name,
	builtin_layout_filter_tooltip,
	builtin_visual_preferences_filter_tooltip,
	builtin_annotations_filter_tooltip,
	builtin_commented_elements_filter_tooltip,
	
	msg_matlab_batch_unable_to_find_on_path, 
	/**
	 * The _v2 constant is declared before its _v1 partner. So
	 * msg_matlab_batch_path_r2019a_required_v2.compareTo(msg_matlab_batch_path_r2019a_required_v1)
	 * is negative, and values() lists v2 first, the opposite of the suffix order.
	 */
	msg_matlab_batch_path_r2019a_required_v2,
	msg_matlab_batch_path_r2019a_required_v1,
	msg_matlab_batch_r2019a_required_v1,
	msg_matlab_batch_r2019a_required_v2,
	msg_matlab_batch_model_newer_than_matlab, 
	msg_matlab_batch_error_starting_matlab,
	msg_matlab_batch_failed_to_resolve_symlink,
	msg_error_screenshots_and_headless, 
	msg_error_screenshots_and_headless_suggest_xvfb,
	msg_matlab_batch_unable_to_parse_version_info,
	msg_matlab_batch_unable_to_find_configuration_file,
	msg_matlab_batch_error_loading_configuration_file,
	msg_matlab_batch_installations_have_same_version,
	msg_matlab_batch_no_compatible_release_configured,
	msg_matlab_batch_error_missing_matlab_exe,
	msg_matlab_batch_error_missing_matlab_batch_exe,
	msg_matlab_batch_error_matlabroot_does_not_exist,
	msg_matlab_batch_error_matlabroot_not_dir,
		
	simmerge_usage_option_valid_viewer_context,
	
	// variant launch configuration	
	lbl_product_selection,
	/**
	 * product_selection_manual and product_selection_automatic are followed by their tooltips in
	 * the same order. The four msg_product_selection_automatic constants after them then follow
	 * one another.
	 */
	product_selection_manual,
	product_selection_automatic,
	tooltip_product_selection_manual,
	tooltip_product_selection_automatic,
	msg_product_selection_automatic_intro,
	msg_product_selection_automatic_bullet_load,
	msg_product_selection_automatic_bullet_compare,
	msg_product_selection_automatic_footer,
	
	msg_err_network_license_config_invalid,
	msg_err_network_license_acquire_failed, 
	
	simmerge_usage_options_license_server,
	simmerge_usage_options_config_license_server,
	simmerge_usage_license_flag_removed,
	simmerge_usage_exclusive_license_server_flags,
	
	msg_automation_license_missing,
	
	// peer review sync warnings
	peerreview_sync_dlg_msg,
	
	msg_unsupported_model_encoding,
	msg_unspecified_model_encoding,
	
	// missing dependency labels
	lbl_missing_dependency_csh, 
	/**
	 * lbl_missing_dependency_csh and lbl_missing_dependency_wmctrl are different constants from
	 * msg_missing_dependency_csh and msg_missing_dependency_wmctrl declared earlier. Their
	 * ordinals and identifiers both differ.
	 */
	lbl_missing_dependency_wmctrl,
	
	// clear audit data warning
	auditing_clear_prf_warning,
	
	report_peer_review_recommendation,
	
	reports_preferences_title,
	reports_preferences_language_group,
	reports_preferences_attribute_values_group,
	reports_preferences_contents_group,
	reports_preferences_audit_group,
	reports_preferences_change_report_group,
	
	// report synchronization message
	report_sync_dlg_msg, 
	/**
	 * lbl_sbstree_revision is grouped under the report synchronization comment, but it has the
	 * same lbl_ prefix as the label keys elsewhere. Its group is known only from its position.
	 */
	lbl_sbstree_revision,

	// text editing and tree menus
	cut,
	copy,
	paste,
	select_all,
	undo,
	redo,
	/**
	 * collapse_all and expand_all are separate from tooltip_collapse_all and tooltip_expand_all
	 * declared earlier. Those earlier constants come first in ordinal order, in the sequence
	 * expand then collapse.
	 */
	collapse_all,
	/**
	 * expand_all is the last constant, so values()[values().length - 1] returns it. The trailing
	 * comma is allowed by Java. Appending new constants after this line leaves every existing
	 * ordinal unchanged, whereas inserting them anywhere earlier shifts all the constants that
	 * follow.
	 */
	expand_all,
}
