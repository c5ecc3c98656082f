package jaltalio;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Drags a tab to another slot. 
 * The tab follows the pointer: each tab under the pointer swaps its own tab component for the overlay, 
 * and swaps it back when the pointer leaves. On release the document moves to the overlay's tab.
 */
class TabDragHandler extends MouseAdapter {
    final TabDragState state;

    TabDragHandler(TabDragState dragState) {
        state = dragState;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // A press past the tabs gives -1, and the release then moves nothing.
        state.dragFrom = tabAt(me.getX(), me.getY());
        state.dragTo = state.dragFrom;
        // The pressed tab holds no overlay yet, so its own component is what goes back into it.
        state.dragOverlay = state.dragFrom >= 0 ? state.owner.tabPane().getTabComponentAt(state.dragFrom) : null;
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        int at = tabAt(me.getX(), me.getY());
        // Moving within one tab keeps its overlay. Swaps happen only on crossing into another slot
        // or off the tabs.
        if (at == state.dragTo) {
            // same tab, nothing to do
        } else {
            // The saved original component goes back into the slot being left.
            if (state.dragTo >= 0) {
                // remove overlay
                swapTabComponent(state.dragTo, state.dragOverlay);
                state.dragOverlay = null;
            }
            
            // at is -1 once the pointer leaves the tabs, so no overlay is placed and the release
            // does no move.
            state.dragTo = at;
            
            if (state.dragTo >= 0) {
                // add overlay and keep the old tab component to swap back
                state.dragOverlay = swapTabComponent(state.dragTo, dragOverlayFor(state.dragTo));
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (state.dragFrom >= 0 && state.dragTo >= 0) {
            // replace overlay
            swapTabComponent(state.dragTo, state.dragOverlay);
            if (state.dragOverlay != null) {
                // remove overlay
                swapTabComponent(state.dragTo, state.dragOverlay);
                state.dragOverlay = null;
            }
            
            // do move
            state.owner.documents.move(state.dragFrom, state.dragTo);
        }
        
        // Both indexes are reset after every release, so the next press starts a fresh drag.
        state.dragTo = -1;
        state.dragFrom = -1;
    }

    /**
     * Puts {@code component} in the tab slot and returns what it held before.
     */
    Component swapTabComponent(int index, Component component) {
        JTabbedPane pane = state.owner.tabPane();
        // The previous component may be null when the tab had none. It is returned so the caller
        // can put it back.
        Component previous = pane.getTabComponentAt(index);
        pane.setTabComponentAt(index, component);
        return previous;
    }

    /**
     * The component shown in a tab while a drag hovers over it.
     */
    Component dragOverlayFor(int index) {
        TabDocument doc = state.owner.documents.documentFor(state.owner.documents.keyAt(index));
        JLabel overlay = new JLabel(doc.title(), doc.icon(), SwingConstants.LEADING);
        overlay.setToolTipText(doc.tooltip());
        overlay.setBorder(BorderFactory.createLineBorder(Color.BLUE, 2));
        return overlay;
    }

    /**
     * The tab slot under the pointer, or -1 where the pointer is past the tabs.
     */
    int tabAt(int x, int y) {
        return state.owner.tabPane().indexAtLocation(x, y);
    }

}
