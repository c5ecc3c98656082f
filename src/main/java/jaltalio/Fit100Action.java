/*
 * Swing action for Ctrl+0 that resets the canvas zoom and recentres the view, with no space-hold
 * check.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Fit100Action extends AbstractAction {
    final KeyBindings bindings;

    Fit100Action(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bindings.controller.resetView();
    }
}
