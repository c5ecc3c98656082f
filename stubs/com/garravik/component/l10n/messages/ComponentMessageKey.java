/*
 * Stand-in for the maker's localisation component: the common message keys under the name the
 * program's dialogs use, so that they resolve through the same bundle.
 */
package com.garravik.component.l10n.messages;

public final class ComponentMessageKey {
	public static final CommonMessageKey apply = CommonMessageKey.apply;
	public static final CommonMessageKey browse = CommonMessageKey.browse;
	public static final CommonMessageKey cancel = CommonMessageKey.cancel;
	public static final CommonMessageKey clear = CommonMessageKey.clear;
	public static final CommonMessageKey done = CommonMessageKey.done;
	public static final CommonMessageKey error = CommonMessageKey.error;
	public static final CommonMessageKey license_trial_msg = CommonMessageKey.license_trial_msg;
	public static final CommonMessageKey not_available = CommonMessageKey.not_available;
	public static final CommonMessageKey refresh = CommonMessageKey.refresh;
	public static final CommonMessageKey revert = CommonMessageKey.revert;
	public static final CommonMessageKey search = CommonMessageKey.search;
	public static final CommonMessageKey select = CommonMessageKey.select;
	public static final CommonMessageKey trial = CommonMessageKey.trial;
	public static final CommonMessageKey warning = CommonMessageKey.warning;

	private ComponentMessageKey() {
	}
}
