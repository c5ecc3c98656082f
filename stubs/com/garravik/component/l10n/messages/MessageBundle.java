/*
 * Stand-in for the maker's localisation component (com.garravik.component.l10n.messages),
 * written for this build from its callers: a resource bundle read by key.
 */
package com.garravik.component.l10n.messages;

import java.util.Locale;
import java.util.ResourceBundle;

public abstract class MessageBundle {
	private final ResourceBundle bundle;

	protected MessageBundle(String baseName, Locale locale) {
		// The bundle class itself has the base name, so only .properties files are looked up.
		this.bundle = ResourceBundle.getBundle(baseName, locale,
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/** The text of the key; throws MissingResourceException where the bundle has none. */
	public String getString(String key) {
		return bundle.getString(key);
	}

	public String getMessage(Enum<?> key) {
		return getString(key.name());
	}
}
