/*
 * When a popped-out document's window closes, hands that document to the selection listener, which
 * drops the window from its registry and selects the document's tab again.
 */
package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the pop-out session when its window closes.
 */
class TabWindowListener extends WindowAdapter {
    final TabDocument document;
    final TabSelectionListener listener;

    TabWindowListener(TabSelectionListener list, TabDocument doc) {
        listener = list;
        document = doc;
    }

    @Override
    public void windowClosed(WindowEvent we) {
        listener.close(document);
    }
}
