/*
 * Copies a list of job listeners once, at construction. Iterating then walks that copy, so later
 * changes to the source list do not show up.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A copy of the listeners of a merge action taken at one moment.
 */
public class ListenerSnapshot implements Iterable<JobListener> {
	private final List<JobListener> listeners;

	public ListenerSnapshot(List<JobListener> listeners) {
		this.listeners = new ArrayList<>(listeners);
	}

	@Override
	public Iterator<JobListener> iterator() {
		return listeners.iterator();
	}
}
