/*
 * Gives a text component undo and redo. An undo manager collects the document's edits through
 * UndoListener, and two actions call into it. Those actions are bound to the platform menu
 * shortcut with Z and Y and also appear in a right-click popup menu. The listener and the actions
 * share the manager field and call updateActions after each change, so each action is enabled only
 * when the manager can undo or redo. Instances are created only through create.
 */
package jaltalio;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class UndoSupport {

  static final Logger logger = LoggerFactory.getLogger(UndoSupport.class);

  private final JTextComponent textComponent;

  /**
   * Package-visible so that UndoAction, RedoAction and UndoListener can use it directly.
   */
  UndoManager undoManager;

  private AbstractAction undoAction;

  private AbstractAction redoAction;

  /**
   * A null component is logged with a stack trace and yields null instead of throwing, so callers
   * must check the result.
   */
  public static UndoSupport create(JTextComponent textComponent) {
    if (textComponent == null) {
      NullPointerException npe =
          new NullPointerException("Trying to register action manager on a null text component");
      logger.warn("", npe);
      return null;
    }
    return new UndoSupport(textComponent);
  }

  private UndoSupport(JTextComponent textComponent) {
    this.textComponent = textComponent;
    undoManager = new UndoManager();
    undoAction = new UndoAction(this, Localizer.lookupMessage(MessageKey.undo));
    undoAction.putValue(AbstractAction.SMALL_ICON,
        IconLoader.load("undo_16.png", "undo_dark_mode_16.png"));
    undoAction.setEnabled(false);
    redoAction = new RedoAction(this, Localizer.lookupMessage(MessageKey.redo));
    redoAction.putValue(AbstractAction.SMALL_ICON,
        IconLoader.load("redo_16.png", "redo_dark_mode_16.png"));
    // Both actions start disabled because the new manager holds no edits yet.
    redoAction.setEnabled(false);
    // registering undo listener with the editor
    textComponent.getDocument().addUndoableEditListener(new UndoListener(this));
    // register the accelerator keys for undo and redo
    textComponent.getActionMap().put("Undo", undoAction);
    textComponent.getActionMap().put("Redo", redoAction);
    // The bindings go in the component's focused input map, so the shortcuts work only while this
    // component has focus. The menu shortcut key is Ctrl on most platforms and Command on macOS.
    textComponent.getInputMap().put(
        KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
        "Undo");
    textComponent.getInputMap().put(
        KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
        "Redo");
    textComponent.addMouseListener(new PopupMouseListener(this));
  }

  // popup menu slots: 1 cut, 2 copy, 3 paste, 4 select all, 5 undo, 6 redo
  protected HashMap getPopupActions() {
    HashMap map = new HashMap();
    final HashMap actionMap = new HashMap();
    Action[] actions = textComponent.getActions();
    // Indexes the component's editor actions by name, and a later action with the same name
    // replaces an earlier one.
    for (int i = 0; i < actions.length; i++)
      actionMap.put(actions[i].getValue(Action.NAME), actions[i]);
    // A lookup yields null when the component has no action under that name, and TextPopupMenu
    // then skips that slot.
    map.put(2, actionMap.get(DefaultEditorKit.copyAction));
    map.put(4, actionMap.get(DefaultEditorKit.selectAllAction));
    // A read-only component gets only copy and select all, so its menu leaves out cut, paste, undo
    // and redo.
    if (textComponent.isEditable()) {
      map.put(1, actionMap.get(DefaultEditorKit.cutAction));
      map.put(3, actionMap.get(DefaultEditorKit.pasteAction));
      map.put(5, undoAction);
      map.put(6, redoAction);
    }
    return map;
  }

  public void updateActions() {
    undoAction.setEnabled(undoManager.canUndo());
    redoAction.setEnabled(undoManager.canRedo());
  }

  public AbstractAction getUndoAction() {
    return undoAction;
  }

  public AbstractAction getRedoAction() {
    return redoAction;
  }

  /**
   * Forgets all recorded edits, so both actions become disabled.
   */
  public void reset() {
    undoManager.discardAllEdits();
    updateActions();
  }
}
