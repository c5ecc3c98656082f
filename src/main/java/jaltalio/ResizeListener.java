/*
 * Re-runs the controller's margin stabilization whenever the viewport is resized, so the canvas
 * padding follows the new viewport size.
 */
package jaltalio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/// Viewport resize listener for stabilizing the view.
class ResizeListener extends ComponentAdapter {
    final SvgViewController panZoom;

    ResizeListener(SvgViewController panZoom) {
        this.panZoom = panZoom;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panZoom.stabilizeView();
    }
}
