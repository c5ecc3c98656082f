/*
 * Defines the listener called with old and new values when a ConfigProperty changes.
 */
package jaltalio;

/**
 * Told when the value of a {@link ConfigProperty} changes.
 */
public interface PropertyListener {
	void propertyChanged(ConfigProperty property, Object oldValue, Object newValue);
}
