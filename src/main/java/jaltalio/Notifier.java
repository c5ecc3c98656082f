/*
 * Keeps one shared list of model change listeners, reached through get.
 */
package jaltalio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the windows that the compared models changed.
 */
public class Notifier {
	private static final Notifier INSTANCE = new Notifier();

	/**
	 * A copy-on-write list lets listeners be added while others iterate over it; a listener added
	 * twice is kept twice.
	 */
	private final List<ModelChangeListener> listeners = new CopyOnWriteArrayList<ModelChangeListener>();

	public static Notifier get() {
		return INSTANCE;
	}

	public void addListener(ModelChangeListener listener) {
		listeners.add(listener);
	}
}
