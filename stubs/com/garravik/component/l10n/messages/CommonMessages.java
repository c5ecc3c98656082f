/*
 * Stand-in for the maker's localisation component: the bundle of its common messages.
 */
package com.garravik.component.l10n.messages;

import java.util.Locale;

public class CommonMessages extends MessageBundle {
	public static final CommonMessageKey not_available = CommonMessageKey.not_available;
	public static final CommonMessageKey redo = CommonMessageKey.redo;
	public static final CommonMessageKey undo = CommonMessageKey.undo;

	public CommonMessages(Locale locale) {
		super(CommonMessages.class.getName(), locale);
	}
}
