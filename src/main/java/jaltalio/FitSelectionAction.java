/*
 * Swing action for plain f that, only while space is held, marks the hold as used and zooms to the
 * ruler-selected element.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FitSelectionAction extends AbstractAction {
    final KeyBindings bindings;

    FitSelectionAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bindings.isSpaceHeld()) {
            bindings.consumeSpace();
            bindings.controller.fitToSelection();
        }
    }
}
