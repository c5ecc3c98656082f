package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of merges; listeners hear of each merge, undo, redo and reset.
 */
public class MergeUndoManager extends UndoManager {
	private final List<ChangeListener> listeners = new ArrayList<>();

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	private void fire() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<>(listeners))
			l.stateChanged(e);
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		boolean added = super.addEdit(edit);
		fire();
		return added;
	}

	@Override
	public synchronized void undo() {
		super.undo();
		fire();
	}

	@Override
	public synchronized void redo() {
		super.redo();
		fire();
	}

	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		fire();
	}
}
