/*
 * Moves the shared controller's viewport up by PanLeftAction.STEP pixels each time its key binding
 * fires.
 */
package jaltalio;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/// Arrow key pans the view up.
class PanUpAction extends AbstractAction {
    final KeyBindings bindings;

    PanUpAction(KeyBindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Margins are settled first, like a mouse pan; the controller clamps the new position.
        bindings.controller.stabilizeView();
        Point position = bindings.controller.viewport.getViewPosition();
        // Subtracting from y scrolls up; at y 20 the request is -20, left for the controller to
        // clamp.
        bindings.controller.setScrollPosition(position.x, position.y - PanLeftAction.STEP);
    }
}
