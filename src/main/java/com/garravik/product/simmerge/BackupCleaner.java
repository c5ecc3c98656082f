/*
 * Ages out the top-level entries of one directory by modification time: cleanBefore filters the
 * direct children and delete removes each chosen one depth first. Failures are logged per entry,
 * so one stuck backup does not stop the rest.
 */
package com.garravik.product.simmerge;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes model backups that are older than the retention date.
 */
public class BackupCleaner {

	private static final Logger LOG = LoggerFactory.getLogger(BackupCleaner.class);

	private BackupCleaner() {
	}

	/**
	 * Deletes each file or folder directly in {@code dir} last modified before {@code retention},
	 * folders with all they hold. A missing directory is left alone; an entry that cannot be
	 * deleted is logged and skipped.
	 */
	public static void cleanBefore(File dir, Date retention) {
		// listFiles gives null for a missing path or a non-directory, and both are treated like an
		// empty folder.
		File[] entries = dir == null ? null : dir.listFiles();
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			// Only the entry's own time counts, not the times of anything inside a folder.
			if (entry.lastModified() < retention.getTime()) {
				delete(entry.toPath());
			}
		}
	}

	private static void delete(Path path) {
		try (Stream<Path> walk = Files.walk(path)) {
			// Children sort before their parent folder, so each folder is empty when its turn
			// comes; the first failed delete ends the work on that entry and leaves the rest of it
			// in place.
			for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
			LOG.info("Deleted old backup: " + path);
		} catch (IOException ex) {
			LOG.warn("Unable to delete old backup: " + path, ex);
		}
	}
}
