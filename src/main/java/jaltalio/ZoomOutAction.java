package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Ctrl-bound action that zooms out by 1/1.15 around the viewport centre, with no space hold
 * needed.
 */
class ZoomOutAction extends AbstractAction {
    final KeyBindings bindings;

    ZoomOutAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bindings.controller.zoomOut();
    }
}
