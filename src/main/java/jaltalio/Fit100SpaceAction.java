/*
 * Swing action for plain 0 that resets the view only while space is held, marking the hold as used
 * so the space release skips fit-to-view.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Fit100SpaceAction extends AbstractAction {
    final KeyBindings bindings;

    Fit100SpaceAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.isSpaceHeld()) {
            bindings.consumeSpace();
            bindings.controller.resetView();
        }
    }
}
