/*
 * Records each undoable edit from the document in the shared undo manager, then refreshes the
 * enabled state of the undo and redo actions.
 */
package jaltalio;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoListener implements UndoableEditListener {

    final UndoSupport support;

    UndoListener(UndoSupport support) {
      this.support = support;
    }

    public void undoableEditHappened(UndoableEditEvent evt) {
      support.undoManager.addEdit(evt.getEdit());
      support.updateActions();
    }
  }
