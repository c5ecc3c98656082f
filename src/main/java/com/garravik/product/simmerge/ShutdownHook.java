/*
 * Runnable meant for a JVM shutdown thread; it catches runtime failures, so a failed stop is
 * logged instead of being thrown during shutdown.
 */
package com.garravik.product.simmerge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs when the JVM shuts down and stops the license check of this session, so that a license
 * it holds is given back.
 */
public class ShutdownHook implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(ShutdownHook.class);

	@Override
	public void run() {
		try {
			SimMerge.getLicense().stop();
		} catch (RuntimeException ex) {
			LOG.warn("Unable to stop the license at shutdown", ex);
		}
	}
}
