package jaltalio;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The busy dialogs of the program that are open, so they can be found while a task runs.
 */
public final class BusyStates {
	private static final Set<BusyState> STATES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BusyState, Boolean>()));

	private BusyStates() {
	}

	public static void register(BusyState state) {
		STATES.add(state);
	}
}
