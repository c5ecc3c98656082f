/*
 * Logs, on whichever thread runs it, whether the container file at the given path can still be
 * read: a warning when it cannot, an info line otherwise. It only logs; nothing is returned or
 * changed.
 */
package jaltalio;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The background work that opens a Peer Review File in the window: it checks that the file the
 * review's models were unpacked from can still be read, before the results are loaded.
 */
public class ReviewTask implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(ReviewTask.class);

	private final String containerPath;

	public ReviewTask(String containerPath) {
		this.containerPath = containerPath;
	}

	@Override
	public void run() {
		File container = new File(containerPath);
		if (!container.canRead()) {
			LOG.warn("Peer Review File " + containerPath + " can no longer be read");
		} else {
			LOG.info("Opening the results of Peer Review File " + containerPath);
		}
	}
}
