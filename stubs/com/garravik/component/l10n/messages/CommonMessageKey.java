/*
 * Stand-in for the maker's localisation component: the keys of its common messages.
 */
package com.garravik.component.l10n.messages;

public enum CommonMessageKey {
	apply, browse, cancel, clear, done, error, license_trial_msg, not_available, redo, refresh, revert,
	search, select, trial, undo, warning
}
