/*
 * Passes its own fully qualified class name as the bundle name, together with the locale, to
 * MessageBundle.
 */
package com.garravik.product.simmerge.l10n.messages;

import com.garravik.component.l10n.messages.MessageBundle;

import java.util.Locale;

/**
 * The bundle of messages read by {@link ComplexMessageKey}.
 */
public class ComplexMessages extends MessageBundle {
	public ComplexMessages(Locale locale) {
		super(ComplexMessages.class.getName(), locale);
	}
}
