/*
 * Builds a popup menu for a text component from a map of slot numbers to actions. An item is added
 * only for each slot that holds an action, and each item gets localized text. Cut and copy are
 * enabled only when text is selected, and paste only when the system clipboard offers a string.
 */
package jaltalio;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Creates a default popup menu with cut copy and paste items.
 */
public class TextPopupMenu extends JPopupMenu {

  public TextPopupMenu(JTextComponent c, HashMap actions) {
    // The slot numbers match UndoSupport.getPopupActions, and the integer literals autobox to the
    // same Integer keys used there.
    Action undoAction = (Action) actions.get(5);
    if (undoAction != null) {
      JMenuItem undoItem = new JMenuItem(undoAction);
      undoItem.setText(Localizer.lookupMessage(MessageKey.undo));
      add(undoItem);
    }
    Action redoAction = (Action) actions.get(6);
    if (redoAction != null) {
      JMenuItem redoItem = new JMenuItem(redoAction);
      redoItem.setText(Localizer.lookupMessage(MessageKey.redo));
      add(redoItem);
      // The separator follows redo only, so a read-only component, which has no undo or redo,
      // starts its menu with copy.
      addSeparator();
    }
    Action cutAction = (Action) actions.get(1);
    if (cutAction != null) {
      JMenuItem cutItem = new JMenuItem(cutAction);
      cutItem.setText(Localizer.lookupMessage(MessageKey.cut));
      // setEnabled changes the action object itself, not just this menu item.
      cutAction.setEnabled(c.getSelectedText() != null);
      add(cutItem);
    }
    Action copyAction = (Action) actions.get(2);
    if (copyAction != null) {
      JMenuItem copyItem = new JMenuItem(copyAction);
      copyItem.setText(Localizer.lookupMessage(MessageKey.copy));
      copyAction.setEnabled(c.getSelectedText() != null);
      add(copyItem);
    }
    Action pasteAction = (Action) actions.get(3);
    if (pasteAction != null) {
      JMenuItem pasteItem = new JMenuItem(pasteAction);
      pasteItem.setText(Localizer.lookupMessage(MessageKey.paste));
      final boolean clipboardHasContents = Toolkit.getDefaultToolkit().getSystemClipboard()
          .isDataFlavorAvailable(DataFlavor.stringFlavor);
      pasteAction.setEnabled(clipboardHasContents);
      add(pasteItem);
    }
    // This separator is added in every case, even when select all turns out to be missing.
    addSeparator();
    Action selectAllAction = (Action) actions.get(4);
    if (selectAllAction != null) {
      JMenuItem selectAllItem = new JMenuItem(selectAllAction);
      selectAllItem.setText(Localizer.lookupMessage(MessageKey.select_all));
      add(selectAllItem);
    }
  }

}
