package jaltalio;

import javax.swing.event.TreeModelEvent;

/**
 * One tree model event kept to be passed on later, with its kind.
 */
final class TreeChange {
	enum Kind {
		NODES_CHANGED, NODES_INSERTED, NODES_REMOVED, STRUCTURE_CHANGED
	}

	final Kind kind;
	final TreeModelEvent event;

	TreeChange(Kind kind, TreeModelEvent event) {
		this.kind = kind;
		this.event = event;
	}
}
