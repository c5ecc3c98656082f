/*
 * Pans the viewport by dragging the canvas and forwards clicks to the grid overlay. A press
 * records the pointer and view position, each drag scrolls by the pointer's offset from that
 * start, and release clears both; while the crosshair is selecting an area, press and drag are
 * ignored.
 */
package jaltalio;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/// Mouse listener for drag-to-pan and click overlays.
class PanMouseListener extends MouseAdapter {
    final SvgViewController panZoom;
    private Point dragStart;
    private Point dragOrigin;

    PanMouseListener(SvgViewController panZoom) {
        this.panZoom = panZoom;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panZoom.overlay.gridOverlay.onMouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (panZoom.overlay.crosshairOverlay.isSelecting()) {
            return;
        }
        panZoom.canvas.requestFocusInWindow();
        panZoom.stabilizeView();
        // Viewport coordinates stay fixed while the view scrolls, so the offset is not thrown off
        // by the canvas moving under the pointer.
        dragStart = SwingUtilities.convertPoint(panZoom.canvas, e.getPoint(), panZoom.viewport);
        dragOrigin = panZoom.viewport.getViewPosition();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (panZoom.overlay.crosshairOverlay.isSelecting() || dragStart == null || dragOrigin == null) {
            return;
        }
        Point point = SwingUtilities.convertPoint(panZoom.canvas, e.getPoint(), panZoom.viewport);
        int dx = point.x - dragStart.x;
        int dy = point.y - dragStart.y;
        // Content follows the pointer: dragging 30 px right from view x=100 scrolls to x=70;
        // setScrollPosition clamps the result to the scrollable range.
        panZoom.setScrollPosition(dragOrigin.x - dx, dragOrigin.y - dy);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dragStart = null;
        dragOrigin = null;
    }
}
