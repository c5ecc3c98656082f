/*
 * Holds one program-wide list of ModelOpenListener objects, reached through get().
 */
package jaltalio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that hear when a model of a comparison is opened in MATLAB.
 */
public class ModelListenerRegistry {
	private static final ModelListenerRegistry INSTANCE = new ModelListenerRegistry();

	/**
	 * A copy-on-write list lets listeners be added while another thread goes through the list; a
	 * listener added twice is held twice.
	 */
	private final List<ModelOpenListener> listeners = new CopyOnWriteArrayList<ModelOpenListener>();

	public static ModelListenerRegistry get() {
		return INSTANCE;
	}

	public void addListener(ModelOpenListener listener) {
		listeners.add(listener);
	}
}
