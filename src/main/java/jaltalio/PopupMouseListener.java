/*
 * Opens a context menu of text actions for the text component whose UndoSupport owns this
 * listener.
 */
package jaltalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.text.JTextComponent;

class PopupMouseListener extends MouseAdapter {

    final UndoSupport support;

    PopupMouseListener(UndoSupport support) {
      this.support = support;
    }

    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    /**
     * Both press and release are checked because platforms differ on which one is the popup
     * trigger. A disabled component gets no menu, and the component is focused before the menu is
     * built from the owner's current actions.
     */
    private void showPopup(MouseEvent e) {
      if (e.isPopupTrigger() && e.getComponent() instanceof JTextComponent) {
        int x = e.getX(), y = e.getY();
        final JTextComponent src = (JTextComponent) e.getComponent();
        if (src.isEnabled()) {
          src.requestFocusInWindow();
          HashMap actions = support.getPopupActions();
          TextPopupMenu menu = new TextPopupMenu(src, actions);
          menu.show(src, x, y);
        }
      }
    }
  }
