/*
 * Supplies a stateless ErrorDialogs.Handler that sends each message to the SLF4J level that
 * matches its type, with no dialog.
 */
package com.garravik.product.simmerge;

import java.awt.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jaltalio.ErrorDialogs;
import jaltalio.MessageType;

/**
 * The message handlers that need no state.
 */
public final class ErrorHandlers {
	private static final Logger LOG = LoggerFactory.getLogger(ErrorHandlers.class);

	/** Writes every message to the log only; it is in use until the run mode is known. */
	public static final ErrorDialogs.Handler DEFAULT = ErrorHandlers::log;

	private ErrorHandlers() {
	}

	private static void log(MessageType type, String message, String title, String details, Window parent) {
		// Null parts are left out: title "Save", message "Failed" and no details give "Save:
		// Failed".
		String text = (title == null ? "" : title + ": ") + message + (details == null ? "" : "\n" + details);
		if (type == MessageType.ERROR) {
			LOG.error(text);
		} else if (type == MessageType.WARNING) {
			LOG.warn(text);
		} else {
			LOG.info(text);
		}
	}
}
