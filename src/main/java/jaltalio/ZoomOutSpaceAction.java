/*
 * Zooms out around the viewport centre only while space is held, consuming the hold so the later
 * release skips fit-to-view.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomOutSpaceAction extends AbstractAction {
    final KeyBindings bindings;

    ZoomOutSpaceAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.isSpaceHeld()) {
            bindings.consumeSpace();
            bindings.controller.zoomOut();
        }
    }
}
