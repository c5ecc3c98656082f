/*
 * Redoes the last undone edit of the owning UndoSupport, then refreshes the enabled state of both
 * the undo and redo actions.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class RedoAction extends AbstractAction {

    final UndoSupport support;

    RedoAction(UndoSupport support, String name) {
      super(name);
      this.support = support;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        // The canRedo check avoids the exception in normal use, and any exception thrown anyway is
        // only logged.
        if (support.undoManager.canRedo())
          support.undoManager.redo();
      } catch (CannotRedoException ex) {
        UndoSupport.logger.error("", ex);
      }
      support.updateActions();
    }
  }
