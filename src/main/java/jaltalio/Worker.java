package jaltalio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Provides the background work management for jobs that report to job listeners.
 */
public abstract class Worker implements Runnable {
	// list of listeners for messages
	private final LinkedHashSet listeners;
	
	// error resolution
	private Throwable error;
	
	// resolution of the work
	private boolean started, cancelled, completed, finished;
	
	// set once a cancellation has been requested while the work is running.
	// The execute implementation is responsible for detecting the cancellation.
	boolean cancelRequested;

	/**
	 * Constructs a worker.
	 */
	public Worker() {
		// Insertion-ordered set: listeners are called in the order they were added, and adding the
		// same listener twice registers it only once.
		this.listeners = new LinkedHashSet();
		this.error = null;
		this.started = false;
		this.cancelled = false;
		this.completed = false;
		this.finished = false;
		this.cancelRequested = false;
	}

	/**
	 * Runs the work for the job.
	 * Changes should only be made to the state of the worker using the synchronized
	 * accessors to other threads to observe.
	 */
	public final void run() {
		// Instances of this class may only be run once.
		if (started || finished) {
			// A worker that is running or has already finished returns without running the job a
			// second time.
			return;
		}
		
		// register that the worker is running
		synchronized (this) {
			started = true;
		}
		
		try {
			// inform listeners that the job was started
			for (JobListener listener : (Iterable<JobListener>) snapshotListeners()) {
				// Listeners are called from a copy of the set, so a callback may add or remove
				// listeners without disturbing this loop.
				listener.onStart();
			}

			// run the job
			execute(new WorkerReporter(this));

			// at this point treat the work as completed, although it may have been cancelled
			synchronized (this) {
				// If execute returns after the job was marked cancelled, completed stays false, so
				// cancellation takes precedence over a normal return.
				completed = !cancelled;
			}
		} catch (InterruptedException e) {
			// The worker was cancelled.
			synchronized (this) {
				// Interruption counts as cancellation, and no onError is sent for it.
				cancelled = true;
			}
		} catch (Throwable e) {
			if (e instanceof Error) {
				// An Error is recorded and rethrown. The finally block then skips the finished
				// state and the end-of-job callbacks, and the listeners are not cleared.
				error = e;
				throw (Error)e;
			} else {
				synchronized (this) {
					error = e;
				}
				// Exception - reported to the listeners through onError.
				if (e instanceof Exception) {
					// Only Exception subtypes reach onError. Other non-Error throwables are
					// recorded without any callback.
					for (JobListener listener : (Iterable<JobListener>) snapshotListeners()) {
						listener.onError((Exception)e);
					}
				}
			}
		} finally {
			// remaining actions are only invoked if the exception was not an Error.
			if (!(error != null && error instanceof Error)) {
				synchronized (this) {
					// Resetting started stops cancel() from registering requests after the job has
					// finished.
					started = false;
					finished = true;
				}
				// precise completion hierarchy:  Cancelled supersedes Completed.
				if (cancelled) {
					// Cancelled supersedes completed. After an Exception, onCancelled can only
					// follow onError if the job was marked cancelled before it failed.
					for (JobListener listener : (Iterable<JobListener>) snapshotListeners()) {
						listener.onCancelled();
					}
				} else if (completed) {
					for (JobListener listener : (Iterable<JobListener>) snapshotListeners()) {
						listener.onCompleted();
					}
				}	
			}
		}
		// all listeners for the worker are cleared once it is finished.
		synchronized (this) {
			// Listeners added after this point receive nothing from this worker.
			this.listeners.clear();
		}
	}

	/**
	 * Requests for the work for this job to be cancelled. The request only takes effect while
	 * the job is running and no cancellation has been requested yet.
	 */
	public void cancel() {		
		// Listeners are called outside the lock, so a callback that calls back into the worker
		// does not run while holding it.
		boolean shouldNotify = false;
		synchronized(this) {
			// if running and no cancellation was requested yet then register a cancellation request
			if (started && !cancelRequested) {
				// Only the first request made while running notifies listeners. Repeats, and calls
				// before start or after finish, do nothing.
				cancelRequested= true;
				shouldNotify = true;
			}
		}
		// notify listeners when a cancellation has been requested
		if (shouldNotify) {
			for(JobListener listener: (Iterable<JobListener>) snapshotListeners()) {
				listener.onCancelRequested();
			}
		}
	}
	
	/**
	 * Returns whether the job has finished or been cancelled.
	 * @return The value.
	 */
	public synchronized boolean isDone() {
		return finished;
	}
	
	/**
	 * Returns whether the job finished due to a cancellation request.
	 * @return true if the job was cancelled.
	 */
	public synchronized boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Returns whether the job finished due to the work running to completion.
	 * @return true if the work finished without error or cancellation.
	 */
	public synchronized boolean isCompleted() {
		return completed;
	}
	
	/**
	 * Returns any exception thrown by the Worker when running. 
	 * @return The value.
	 */
	public synchronized Throwable getError() {
		return error;
	}
	
	/**
	 * Adds a listener to this worker to receive messages concerning the progress of the work.
	 * Listeners are only removed by calling removeListener or when the job has finished, in which
	 * case they are removed by the Worker itself once it has reached a finished state.
	 *
	 * @param listener the listener to add
	 */
	public synchronized void addListener(JobListener listener) {
		this.listeners.add(listener);
	}
	
	/**
	 * Attempts to remove a listener from the Worker.
	 * @param listener the listener to remove
	 */
	public synchronized void removeListener(JobListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Subclass implementation: actually executes the work for this job.
	 * 
	 * @param progress monitor tracking the progress of this job
	 * @throws IOException if an I/O error occurs
	 * @throws WorkerException if the work fails
	 */
	protected abstract void execute(ProgressReporter progress) throws IOException, WorkerException, InterruptedException;

	/**
	 * Returns true if the job has been cancelled.
	 * Contributors to the job should check this general method from time to time
	 * and break their work as necessary.
	 * 
	 * @return true if work for this job has been cancelled
	 */
	protected boolean checkCancelled() {
		// A pending request becomes a cancellation only when the job polls here; cancel() alone
		// never sets cancelled.
		if (cancelRequested) {
			markCancelled();
		}
		return isCancelled();
	}
	
	/**
	 * Marks the task as cancelled regardless of cancellation having been requested.
	 * Once a job is marked as cancelled then it cannot be "uncancelled".
	 */
	protected synchronized final void markCancelled() {
		// Works without a prior cancel(), and nothing ever resets the flag.
		this.cancelled = true;
	}
	
	// obtains a snapshot of the listeners for the job to allow for iteration without having to tie listener
	// implementations to the use of synchronization locks on the job.  Copies are obtained as required.
	private synchronized Iterable snapshotListeners() {
		// The copy is taken under the lock, so callers can iterate it unlocked.
		return new ArrayList(listeners);
	}
}
