/*
 * The pattern has no zone, so stamps are written and read in the JVM default time zone, with no
 * record of which zone that was.
 */
package com.garravik.product.simmerge;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Text formats of the program's own files.
 */
public final class Formats {
	/** Time stamps of model_backups.xml, to the millisecond. Not thread-safe, like any DateFormat. */
	public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

	private Formats() {
	}
}
