/*
 * Wires keyboard shortcuts for panning and zooming the SVG view into Swing input and action maps,
 * and tracks a space-hold state that the zoom actions share. Arrow keys go to the scroll pane's
 * maps and fire while focus is inside it; space, g, f, 0, equals and minus go to the component's
 * maps and fire anywhere in its focused window. Space press sets the state to PRESSED, a
 * space-gated shortcut moves it to USED, and release resets it to IDLE, fitting to view only if
 * nothing used the hold. Ctrl-modified zoom and reset keys skip the space gate.
 */
package jaltalio;

import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/// Key bindings and space-hold for SVG pan/zoom actions.
final class KeyBindings {
    private final JComponent component;
    private final JScrollPane scrollPane;
    final SvgViewController controller;

    /**
     * Written directly by the space press and release actions; USED means a space-gated shortcut
     * already fired during the current hold.
     */
    ButtonState spaceState = ButtonState.IDLE;

    KeyBindings(JComponent component, JScrollPane scrollPane, SvgViewController controller) {
        this.component = component;
        this.scrollPane = scrollPane;
        this.controller = controller;
    }

    /// Registers arrow pan and hold-space zoom actions.
    final void install() {
        installPanKeys();
        installZoomKeys();
    }

    private void installPanKeys() {
        InputMap map = scrollPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actions = scrollPane.getActionMap();

        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "panLeft");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "panRight");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "panUp");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "panDown");

        actions.put("panLeft", new PanLeftAction(this));
        actions.put("panRight", new PanRightAction(this));
        actions.put("panUp", new PanUpAction(this));
        actions.put("panDown", new PanDownAction(this));
    }

    private void installZoomKeys() {
        InputMap map = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actions = component.getActionMap();

        // The false and true flags split the press keystroke from the release keystroke, so
        // holding and letting go of space reach two distinct actions.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false), "spacePressed");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true), "spaceReleased");

        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, 0), "fitToView");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0), "fitToSelection");
        // Plain 0, equals and minus map to space-gated actions; their Ctrl variants, plus Ctrl
        // with keypad add or subtract, map to ungated ones.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_0, 0), "fit100Space");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_0, KeyEvent.CTRL_DOWN_MASK), "fit100");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, 0), "zoomInSpace");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.CTRL_DOWN_MASK), "zoomIn");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_DOWN_MASK), "zoomIn");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0), "zoomOutSpace");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK), "zoomOut");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_DOWN_MASK), "zoomOut");

        actions.put("spacePressed", new SpacePressAction(this));
        actions.put("spaceReleased", new SpaceReleaseAction(this));
        actions.put("fitToView", new FitViewAction(this));
        actions.put("fitToSelection", new FitSelectionAction(this));
        actions.put("fit100Space", new Fit100SpaceAction(this));
        actions.put("fit100", new Fit100Action(this));
        actions.put("zoomInSpace", new ZoomInSpaceAction(this));
        actions.put("zoomIn", new ZoomInAction(this));
        actions.put("zoomOutSpace", new ZoomOutSpaceAction(this));
        actions.put("zoomOut", new ZoomOutAction(this));
    }

    /**
     * True from press until release, whether or not a shortcut has already used this hold.
     */
    final boolean isSpaceHeld() {
        return spaceState == ButtonState.PRESSED || spaceState == ButtonState.USED;
    }

    final void consumeSpace() {
        // Only PRESSED moves to USED; IDLE stays IDLE, so a call made without a hold does not
        // start one.
        if (spaceState == ButtonState.PRESSED) {
            spaceState = ButtonState.USED;
        }
    }
}
