/*
 * A singleton that lists the text files of the filters folder and merges their filters into the
 * list held by the FilterStore singleton, changing that list in place. The files are sorted, so
 * when two files name the same filter, the one sorting last wins. Reading stops at the first I/O
 * failure and leaves the filters loaded so far in the store.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.garravik.product.simmerge.SimMerge;

/**
 * Loads the filters saved in the "filters" folder of the configuration directory into the
 * {@link FilterStore} at start, each file as {@link FilterStore#saveFilter} writes it: the
 * filter's name on the first line, then one rule per line.
 */
public class FilterRegistry {

	private static final FilterRegistry instance = new FilterRegistry();

	public static FilterRegistry getInstance() {
		return instance;
	}

	/**
	 * Loads every *.txt filter file of the folder, replacing a loaded filter of the same name.
	 * The files are read in name order; a file without a filter name is skipped and reported
	 * after the others are loaded.
	 *
	 * @throws UnknownFilterException for the first file without a filter name
	 * @throws FilterException        when a file cannot be read
	 */
	public void loadDefaults() throws UnknownFilterException, FilterException {
		File[] files = new File(SimMerge.getConfigDir(), "filters").listFiles((dir, name) -> name.endsWith(".txt"));
		// listFiles gives null when the folder is missing or cannot be listed; then nothing loads
		// and nothing is reported.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		String unknown = null;
		List<Filter> filters = FilterStore.getInstance().getFilters();
		for (File file : files) {
			List<String> lines;
			try {
				lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new FilterException("Cannot read filter file " + file, e);
			}
			if (lines.isEmpty() || lines.get(0).isBlank()) {
				// Only the first nameless file is kept for the report; for example, if a.txt and
				// b.txt both start blank, a.txt is reported.
				unknown = unknown == null ? file.getName() : unknown;
				continue;
			}
			// Spaces around the name are dropped, while the rule lines are kept exactly as read,
			// blank ones included.
			Filter filter = new ElementFilter(lines.get(0).trim());
			filter.getRules().addAll(lines.subList(1, lines.size()));
			// Names are compared case-sensitively, so "Main" and "main" stay two filters.
			filters.removeIf(f -> f.getName().equals(filter.getName()));
			filters.add(filter);
		}
		if (unknown != null) {
			throw new UnknownFilterException(unknown);
		}
	}
}
