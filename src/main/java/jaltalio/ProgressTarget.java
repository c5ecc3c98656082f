/*
 * Defines the progress view that ProgressAdapter writes its scaled values to.
 */
package jaltalio;

/**
 * Receives the progress of a job: its value, its total, a label, and asks whether it was cancelled.
 */
public interface ProgressTarget {
	boolean isCancelled();

	void setValue(int newValue);

	void setTotal(int newTotal);

	void setLabel(String s);
}
