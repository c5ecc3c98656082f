package jaltalio;

import java.awt.Component;
import java.awt.event.MouseAdapter;

/**
 * State of a tab drag: the source and hovered tab slots, the tab component
 * swapped out under the pointer, and the mouse handler.
 */
class TabDragState {
    /**
     * Slot indexes are -1 when no drag is active or the pointer is past the tabs.
     */
    int dragFrom;
    int dragTo;
    /**
     * Holds the hovered tab's original component while the drag overlay replaces it, and null
     * otherwise.
     */
    Component dragOverlay;
    MouseAdapter mouseHandler;
    final DocumentTabs owner;

    TabDragState(DocumentTabs tabs) {
        owner = tabs;
        dragFrom = -1;
        dragTo = -1;
        dragOverlay = null;
        mouseHandler = new TabDragHandler(this);
    }

    /**
     * Installs the handler on the tabbed pane.
     */
    void install() {
        owner.tabs.addMouseListener(mouseHandler);
        owner.tabs.addMouseMotionListener(mouseHandler);
    }
}
