package jaltalio;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Normalizes POSIX-like resource paths and rejects escapes from the bundle root.
 */
final class PathNormalizer {

	/**
	 * Normalizes the given path by removing leading and redundant slashes and "." segments.
	 * Returns null for blank paths, paths with NUL characters or ".." segments, and empty results.
	 */
	static String normalize(String path) {
		if (path == null || path.isBlank() || path.indexOf('\0') >= 0) {
			return null;
		}
		// Trimming happens after the blank check. Backslashes become slashes, so "..\x" is
		// rejected as well. For example, " /a//./b/ " gives "a/b".
		String candidate = path.trim().replace('\\', '/');
		while (candidate.startsWith("/")) {
			candidate = candidate.substring(1);
		}
		Deque<String> segments = new ArrayDeque<>();
		// Splitting on runs of slashes avoids empty parts between them. Any trailing empty part is
		// dropped.
		for (String part : candidate.split("/+")) {
			if (part.isEmpty() || ".".equals(part)) {
				continue;
			}
			if ("..".equals(part)) {
				// Any ".." segment rejects the whole path, even "a/../b", instead of resolving it.
				return null;
			}
			segments.addLast(part);
		}
		if (segments.isEmpty()) {
			return null;
		}
		return String.join("/", segments);
	}

}
