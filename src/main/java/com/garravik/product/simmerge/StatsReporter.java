/*
 * Keeps at most one scheduler. enable always shuts down the previous one before it may start
 * another, so repeated calls change the interval without stacking reports.
 */
package com.garravik.product.simmerge;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the memory use of the JVM to the log every M seconds (-stats [M]), 60 when M is not
 * given.
 */
public class StatsReporter {

	private static final Logger LOG = LoggerFactory.getLogger(StatsReporter.class);

	/**
	 * Only the synchronized enable touches it, so the class lock guards it.
	 */
	private static ScheduledExecutorService timer;

	private StatsReporter() {
	}

	/**
	 * Starts or stops the periodic report.
	 *
	 * @param enabled  whether to report
	 * @param interval seconds between reports as text; null or empty for the default
	 */
	public static synchronized void enable(boolean enabled, String interval) {
		if (timer != null) {
			timer.shutdownNow();
			timer = null;
		}
		if (! enabled) {
			return;
		}
		// Long.parseLong throws NumberFormatException for text it cannot read, such as a number
		// above Long.MAX_VALUE.
		long seconds = interval == null || interval.isBlank() ? 60 : Long.parseLong(interval.trim());
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, "stats");
			// A daemon thread, so the reporter never keeps the JVM running.
			thread.setDaemon(true);
			return thread;
		});
		// The first report runs at once; an interval of 0 is raised to 1 second.
		timer.scheduleAtFixedRate(StatsReporter::report, 0, Math.max(1, seconds), TimeUnit.SECONDS);
	}

	private static void report() {
		Runtime runtime = Runtime.getRuntime();
		// Used heap is the allocated heap minus its free part; all three values are divided down
		// to KB, dropping the remainder.
		long used = runtime.totalMemory() - runtime.freeMemory();
		LOG.info("Memory used: {} KB, total: {} KB, max: {} KB", used / 1024, runtime.totalMemory() / 1024,
				runtime.maxMemory() / 1024);
	}
}
