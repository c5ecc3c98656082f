package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Job notification class used to forward messages from a job to a ProgressReporter.
 */
public class ProgressForwarder implements ProgressTarget {
	/**
	 * Reporter hosted by this wrapper.
	 */
	private final ProgressReporter reporter;

	/**
	 * Listeners notified of the label messages.
	 */
	private final List listeners;

	/** last progress changes received from the delegate. */
	private double value, total;

	/** whether the reporter has ever been cancelled. */
	private boolean cancelled;

	/**
	 * Constructs the wrapper.
	 *
	 * @param reporter the reporter that this class is sending notifications to
	 */
	public ProgressForwarder(ProgressReporter reporter) {
		this.reporter = reporter;
		this.listeners = new ArrayList();
		this.value = 0.0;
		this.total = 0.0;
		this.cancelled = false;
	}

	/**
	 * Returns whether the job has been cancelled.
	 *
	 * @return The value.
	 */
	public boolean isCancelled() {
		// Cancelled if either this forwarder's own flag or the wrapped reporter says so.
		return this.cancelled || reporter.isCancelled();
	}

	/*
	* Forwards the new value on to the reporter.
	*/
	public void setValue(int newValue) {
		// The int is widened to double and kept, so value always mirrors the last value sent.
		this.value = newValue;
		this.reporter.setValue(this.value);
	}

	/**
	 * Forwards setLabel on to the reporter.
	 */
	public void setLabel(String s) {
		reporter.setLabel(s);
		
		// also notify listeners for the messaging
		for (MessageListener listener : (List<MessageListener>) listeners) {
			// Listeners receive the label after the reporter, in list order.
			listener.onMessage(s);
		}
	}

	/*
	* Forwards the new total on to the reporter.
	*/
	public void setTotal(int newTotal) {
		this.total = newTotal;
		this.reporter.setTotal(this.total);
	}
}
