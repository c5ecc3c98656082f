/*
 * Probes the file system for commands. One check tests a fixed path for being executable. The
 * other splits PATH on the platform separator, skips empty entries and stops at the first regular
 * executable file it finds.
 */
package jaltalio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Checks that external commands the program runs on Linux are installed.
 */
public final class DependencyChecker {

	private DependencyChecker() {
	}

	/**
	 * Whether /bin/csh, which MATLAB's start scripts need, is missing.
	 */
	public static boolean isCshMissing() {
		return ! Files.isExecutable(Paths.get("/bin/csh"));
	}

	/**
	 * Whether an executable of this name is found in a directory of the PATH.
	 */
	public static boolean isAvailable(String command) {
		String path = System.getenv("PATH");
		// With no PATH set at all, no command can be found.
		if (path == null) {
			return false;
		}
		for (String dir : path.split(File.pathSeparator)) {
			if (! dir.isEmpty()) {
				Path candidate = Paths.get(dir, command);
				if (Files.isRegularFile(candidate) && Files.isExecutable(candidate)) {
					return true;
				}
			}
		}
		return false;
	}
}
