package jaltalio;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to tab selection: swaps the overlay's indicator component to match
 * the selected tab's document, and owns the popped-out window registry.
 */
class TabSelectionListener implements ChangeListener {
    /** Open popped-out windows, keyed by their document. */
    private final IdentityHashMap<TabDocument, TabWindow> windows;
    /** The tab selected most recently, or null when nothing is selected. */
    private TabDocument selected;
    /** Owner */
    final DocumentTabs owner;

    TabSelectionListener(DocumentTabs tabs) {
        owner = tabs;
        // Keys are compared by identity, so two equal but distinct documents each get their own
        // window.
        windows = new IdentityHashMap<TabDocument, TabWindow>();
        selected = null;
    }

    void attach() {
        owner.tabs.addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // The previous indicator comes off first, so the overlay never holds more than one.
        if (owner.indicator != null) {
            owner.overlay.remove(owner.indicator);
        }
        selected = null;
        owner.indicator = null;
        // With no selection, both selected and the indicator stay null, and the overlay is left
        // without an indicator.
        if (owner.tabs.getModel().isSelected()) {
            int index = owner.tabs.getModel().getSelectedIndex();
            selected = owner.documents.documentFor(owner.documents.keyAt(index));
            // A document may have no component. In that case no indicator is shown.
            if (selected != null) {
                owner.indicator = selected.component();
                if (owner.indicator != null) {
                    owner.overlay.add(owner.indicator, "Before");
                }
            }
        }
    }

    /** The tab selected most recently, or null when nothing is selected. */
    TabDocument current() {
        return selected;
    }

    /**
     * Makes {@code doc} the selected tab and returns what was selected before.
     */
    TabDocument select(TabDocument doc) {
        // Read before the index changes, so the caller gets the earlier selection back.
        TabDocument restore = current();
        owner.documents.setSelectedIndex(owner.documents.indexOf(owner.documents.keyOf(doc)));
        return restore;
    }

    /** True while {@code doc} has a popped-out window. */
    boolean isOpen(TabDocument doc) {
        return windows.containsKey(doc);
    }

    /** The popped-out documents in tab order. */
    List<TabDocument> openDocuments() {
        ArrayList<TabDocument> open = new ArrayList<TabDocument>(windows.size());
        // Walks all documents rather than the map, so the result follows tab order, not the order
        // the windows opened.
        for (TabDocument doc : owner.documents.all()) {
            if (windows.containsKey(doc)) {
                open.add(doc);
            }
        }
        return open;
    }

    /** The popped-out window showing {@code doc}, or null when it lives in a tab. */
    TabWindow windowFor(TabDocument doc) {
        return windows.get(doc);
    }

    /** Shows {@code doc} in a new standalone window. */
    void open(TabDocument doc) {
        owner.documents.add(doc);
        TabWindow window = owner.createWindow(doc);
        // With DISPOSE_ON_CLOSE, closing the window by hand disposes it, which fires windowClosed.
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The window is registered before it is shown, so isOpen is already true while it appears.
        windows.put(doc, window);
        window.addWindowListener(new TabWindowListener(this, doc));
        window.setVisible(true);
    }

    /** Closes the window holding {@code doc} and selects {@code doc} again. */
    void close(TabDocument doc) {
        // Removing first means a second close for the same document finds no window and disposes
        // nothing.
        TabWindow window = windows.remove(doc);
        if (window != null) {
            window.dispose();
        }
        owner.documents.remove(doc);
        select(doc);
    }
}
