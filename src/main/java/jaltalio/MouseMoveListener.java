/*
 * Forwards each mouse move on the canvas to the grid overlay and ignores drags, which the pan
 * listener handles.
 */
package jaltalio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/// Mouse motion listener that updates the grid overlay.
class MouseMoveListener implements MouseMotionListener {
    final SvgViewController panZoom;

    MouseMoveListener(SvgViewController panZoom) {
        this.panZoom = panZoom;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        panZoom.overlay.gridOverlay.onMouseMoved();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }
}
