/*
 * Turns an age in days into a cutoff date and gives it to BackupCleaner for the snapshots
 * directory.
 */
package com.garravik.product.simmerge;

import java.util.Calendar;

/**
 * Deletes old snapshots from the snapshots directory.
 */
public class SnapshotCleaner {

	private SnapshotCleaner() {
	}

	/**
	 * Deletes the snapshots last modified more than the given number of days ago.
	 */
	public static void removeOlderThan(int days) {
		Calendar cal = Calendar.getInstance();
		// days = 7 moves the cutoff a week back from now, keeping the time of day; 0 deletes
		// whatever was last modified before this instant.
		cal.add(Calendar.DAY_OF_YEAR, - days);
		BackupCleaner.cleanBefore(SimMerge.getSnapshotsDir(), cal.getTime());
	}
}
