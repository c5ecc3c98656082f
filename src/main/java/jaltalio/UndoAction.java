/*
 * Undoes the last edit of the owning UndoSupport, then refreshes the enabled state of both the
 * undo and redo actions.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class UndoAction extends AbstractAction {

    final UndoSupport support;

    UndoAction(UndoSupport support, String name) {
      super(name);
      this.support = support;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        // The canUndo check avoids the exception in normal use, and any exception thrown anyway is
        // only logged.
        if (support.undoManager.canUndo())
          support.undoManager.undo();
      } catch (CannotUndoException ex) {
        UndoSupport.logger.error("", ex);
      }
      support.updateActions();
    }
  }
