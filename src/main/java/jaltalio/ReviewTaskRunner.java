/*
 * Keeps one shared runner whose single daemon thread runs submitted tasks in order and then
 * notifies the registered listeners from that thread. Submitting clears finished until the new
 * task completes, addListener tells a late listener at once, and cancelAll drops both the queue
 * and the listeners.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs review tasks one after the other on a background thread and tells its listeners when each
 * has finished.
 */
public class ReviewTaskRunner {
	private static final ReviewTaskRunner instance = new ReviewTaskRunner();

	/**
	 * A single thread keeps tasks strictly sequential, and making it a daemon means it does not
	 * keep the JVM alive at exit.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "ReviewTaskRunner");
		thread.setDaemon(true);
		return thread;
	});
	private final List<Future<?>> pending = new ArrayList<>();
	private final List<ModelListener> listeners = new ArrayList<>();
	/** True once the last task submitted has run; a listener added then is told at once. */
	private boolean finished;

	public static ReviewTaskRunner get() {
		return instance;
	}

	/**
	 * Queues the task; the listeners are told when it has run.
	 */
	public synchronized void submit(ReviewTask task) {
		pending.removeIf(Future::isDone);
		finished = false;
		pending.add(executor.submit(() -> {
			task.run();
			List<ModelListener> told;
			synchronized (this) {
				finished = true;
				// Listeners are copied under the lock and called outside it, so a listener may add
				// listeners or submit tasks without changing the list being iterated.
				told = new ArrayList<>(listeners);
			}
			for (ModelListener listener : told) {
				listener.taskFinished();
			}
		}));
	}

	/**
	 * Cancels the tasks not yet finished and forgets the listeners, whose windows the tasks were
	 * for.
	 */
	public synchronized void cancelAll() {
		for (Future<?> future : pending) {
			future.cancel(true);
		}
		pending.clear();
		listeners.clear();
		finished = false;
	}

	public synchronized void addListener(ModelListener listener) {
		listeners.add(listener);
		if (finished) {
			listener.taskFinished();
		}
	}
}
