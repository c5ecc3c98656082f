/*
 * Keeps a process-wide set of open progress dialogs, filled through register.
 */
package jaltalio;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The busy dialogs of the program that are open, so they can be found while a task runs.
 */
public final class BusyStates {
	/**
	 * Weak keys let a dialog drop out of the set once nothing else refers to it, with no
	 * unregister call needed. The synchronized wrapper lets any thread register.
	 */
	private static final Set<ProgressDialog> STATES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ProgressDialog, Boolean>()));

	private BusyStates() {
	}

	public static void register(ProgressDialog state) {
		STATES.add(state);
	}
}
