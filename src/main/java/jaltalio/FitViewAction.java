/*
 * Fits the whole SVG into the viewport while space is held; consuming the hold stops the later
 * space release from fitting a second time.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/// Space + g fits to view.
class FitViewAction extends AbstractAction {
    final KeyBindings bindings;

    FitViewAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.isSpaceHeld()) {
            bindings.consumeSpace();
            bindings.controller.fitToView();
        }
    }
}
