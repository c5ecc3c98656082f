/*
 * On space release, fits the SVG to the view if no space-gated shortcut used the hold, then
 * returns the state to IDLE in every case.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SpaceReleaseAction extends AbstractAction {
    final KeyBindings bindings;

    SpaceReleaseAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.spaceState == ButtonState.PRESSED) {
            bindings.controller.fitToView();
        }
        bindings.spaceState = ButtonState.IDLE;
    }
}
