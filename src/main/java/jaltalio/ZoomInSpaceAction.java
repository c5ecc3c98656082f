/*
 * Zooms in around the viewport centre only while space is held, marking the hold used so releasing
 * space does not fit to view.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/// Space + plus zoom action.
class ZoomInSpaceAction extends AbstractAction {
    final KeyBindings bindings;

    ZoomInSpaceAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.isSpaceHeld()) {
            bindings.consumeSpace();
            bindings.controller.zoomIn();
        }
    }
}
