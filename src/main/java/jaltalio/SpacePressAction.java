/*
 * Marks space as held by setting the shared state to PRESSED; each press event sets it again, even
 * from USED.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SpacePressAction extends AbstractAction {
    final KeyBindings bindings;

    SpacePressAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bindings.spaceState = ButtonState.PRESSED;
    }
}
