/*
 * Swing undo manager that notifies its own listeners after every add, undo, redo and discard, each
 * time with an event that carries no edit.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of merges; listeners hear of each merge, undo, redo and reset.
 */
public class MergeUndoManager extends UndoManager {
	private final List<UndoableEditListener> listeners = new ArrayList<>();

	public void addListener(UndoableEditListener listener) {
		listeners.add(listener);
	}

	private void fire() {
		UndoableEditEvent e = new UndoableEditEvent(this, null);
		// Iterating over a copy lets a listener add listeners while it is being notified without a
		// concurrent modification error.
		for (UndoableEditListener l : new ArrayList<>(listeners))
			l.undoableEditHappened(e);
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		// Listeners are notified even when the edit was not added.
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
