package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Logs the element paths of a model file that have no element type of their own, each path once
 * per load.
 */
public final class UnhandledTypeReporter {

	private static final UnhandledTypeReporter INSTANCE = new UnhandledTypeReporter();

	private final Set<String> reported = new HashSet<>();

	public static UnhandledTypeReporter getInstance() {
		return INSTANCE;
	}

	public synchronized void report(String[] parts, int level, Logger log) {
		String path = parts == null ? "" : String.join("/", parts);
		if (reported.add(path)) {
			log.debug("No element type for " + path + " (level " + level + ")");
		}
	}

	/**
	 * Forgets the paths reported so far.
	 */
	synchronized void reset() {
		reported.clear();
	}
}
