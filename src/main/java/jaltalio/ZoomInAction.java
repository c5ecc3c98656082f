/*
 * Ctrl-bound action that zooms in by 1.15 around the viewport centre, with no space hold needed.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomInAction extends AbstractAction {
    final KeyBindings bindings;

    ZoomInAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bindings.controller.zoomIn();
    }
}
