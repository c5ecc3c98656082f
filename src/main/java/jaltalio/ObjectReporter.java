/*
 * Logs each unknown element path once, at debug level. The reported paths are kept in a set shared
 * by all callers until reset clears it.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Logs the element paths of a package part that are kept as unknown elements, each path once per
 * load.
 */
public final class ObjectReporter {

	private static final ObjectReporter INSTANCE = new ObjectReporter();

	private final Set<String> reported = new HashSet<>();

	public static ObjectReporter getInstance() {
		return INSTANCE;
	}

	public synchronized void report(String[] parts, int level, Logger log) {
		// Null parts give the empty path, so they are logged at most once.
		String path = parts == null ? "" : String.join("/", parts);
		// add returns false for a path already seen, which skips the log; synchronized keeps the
		// check and the add together.
		if (reported.add(path)) {
			log.debug("No element type for " + path + " (line " + level + ")");
		}
	}

	/**
	 * Forgets the paths reported so far.
	 */
	synchronized void reset() {
		reported.clear();
	}
}
