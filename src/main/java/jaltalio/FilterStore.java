/*
 * A singleton that holds the live list of filters, which loaders and editors change directly. It
 * also writes one filter to a UTF-8 text file and derives file names that do not collide.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The filters of this program, and how they are saved to files.
 */
public class FilterStore {
	private static final FilterStore instance = new FilterStore();

	private final List<Filter> filters = new ArrayList<>();

	public static FilterStore getInstance() {
		return instance;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	/**
	 * Writes the filter's name and then its rules, one line each, in UTF-8.
	 */
	public void saveFilter(Filter filter, File file) throws FilterException {
		List<String> lines = new ArrayList<>();
		lines.add(filter.getName());
		lines.addAll(filter.getRules());
		try {
			// Files.write creates the file or truncates an existing one, so a file already at that
			// path is replaced.
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new FilterException("Cannot save filter " + filter.getName() + " to " + file, e);
		}
	}

	/**
	 * A file name for the filter: its name with characters unsafe in file names replaced by "_",
	 * and "_2", "_3"... appended until it is not among names. The name chosen is added to names.
	 */
	public static String uniqueFileName(Set<String> names, String name) {
		// For example, " My filter/1 " is trimmed and becomes "My_filter_1".
		String base = name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
		String fileName = base + ".txt";
		// Names are compared in lower case, so names must hold lower-case entries; for example,
		// with "my_filter.txt" taken, "My filter" gives "My_filter_2.txt".
		for (int i = 2; names.contains(fileName.toLowerCase()); i++) {
			fileName = base + "_" + i + ".txt";
		}
		// The chosen name is reserved, so the next call with the same name moves on to the next
		// suffix.
		names.add(fileName.toLowerCase());
		return fileName;
	}
}
