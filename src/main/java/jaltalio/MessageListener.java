/*
 * Callback with a single method that receives each message text.
 */
package jaltalio;

/**
 * Receives the label messages of a running job.
 */
public interface MessageListener {
	void onMessage(String message);
}
