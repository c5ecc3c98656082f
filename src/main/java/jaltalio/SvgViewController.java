/*
 * Drives pan and zoom of an SVG canvas inside a scroll pane, keeping a chosen model point at a
 * fixed viewport pixel as the scale changes. Zoom steps take the model point, change the canvas
 * zoom, then recompute margins, offset, canvas size and scroll so that point lands back on the
 * same pixel. Margins depend on the viewport size, so stabilizeView re-derives them and shifts the
 * scroll by any change. adjustDepth blocks re-entry during an adjustment, and ready blocks
 * stabilization until markReady.
 */
package jaltalio;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.view.ViewBox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/// Pan/zoom controller for the SVG viewer canvas.
final class SvgViewController {
    private final SVGDocument document;
    final SvgCanvas canvas;
    private final JScrollPane scrollPane;
    final JViewport viewport;
    final OverlayManager overlay;

    /**
     * Stays false until markReady; until then stabilizeView does nothing, so pan and resize events
     * leave margins untouched.
     */
    private boolean ready;
    /**
     * Nesting count of adjustments in progress; while positive, a stabilizeView reached from
     * inside one, such as through the resize listener, returns at once.
     */
    private int adjustDepth;

    SvgViewController(SVGDocument document,
                             SvgCanvas canvas,
                             JScrollPane scrollPane,
                             JViewport viewport,
                             OverlayManager overlay) {
        this.document = document;
        this.canvas = canvas;
        this.scrollPane = scrollPane;
        this.viewport = viewport;
        this.overlay = overlay;
    }

    /// Registers wheel, pan, and resize listeners.
    final void install() {
        installWheelListener();
        installMouseListeners();
        installResizeListener();
    }

    /**
     * Stabilizes margins first so the relative move applies to the current layout;
     * setScrollPosition clamps the target.
     */
    private void panBy(int dx, int dy) {
        stabilizeView();
        Point viewPosition = viewport.getViewPosition();
        setScrollPosition(viewPosition.x + dx, viewPosition.y + dy);
    }



    /**
     * Fits and centres the whole SVG in at most two passes, because a fit can add or remove
     * scrollbars and change the extent; the second pass fits again only if the extent changed, and
     * any pass stops if the extent is too small to fit.
     */
    final void fitToView() {
        updateCanvasSize();
        Dimension lastSize = null;
        for (int pass = 0; pass < 2; pass++) {
            scrollPane.invalidate();
            scrollPane.validate();

            Dimension extentSize = viewport.getExtentSize();
            if (lastSize != null
                    && extentSize.width == lastSize.width
                    && extentSize.height == lastSize.height) {
                return;
            }

            if (!fitToExtent(extentSize)) {
                return;
            }
            lastSize = new Dimension(extentSize);
        }
    }


    /// Applies current canvas size to viewport preferred size.
    private void updateCanvasSize() {
        Dimension extentSize = viewport.getExtentSize();
        if (extentSize.width <= 1 || extentSize.height <= 1) {
            return;
        }
        updateCanvasBounds();
        Dimension preferredSize = canvas.getPreferredSize();
        canvas.setSize(preferredSize);
        viewport.setViewSize(preferredSize);
    }

    /// Fits current scale to extent and centers SVG.
    private boolean fitToExtent(Dimension dimension) {
        if (dimension.width <= 1 || dimension.height <= 1) {
            return false;
        }
        double scale = computeFitScale(dimension);
        // Written as !(scale > 0) so a NaN scale is rejected as well as the -1 that
        // computeFitScale returns.
        if (!(scale > 0)) {
            return false;
        }
        canvas.setZoom(scale);

        ViewBox box = canvas.getViewBox();
        double centerX = box.getX() + box.getWidth() / 2;
        double centerY = box.getY() + box.getHeight() / 2;
        centerAt(centerX, centerY);
        return true;
    }

    /**
     * Calls canvas.reset, then centres on the view box middle; unlike fitToView it computes no
     * scale from the viewport.
     */
    final void resetView() {
        canvas.reset();
        ViewBox box = canvas.getViewBox();
        double centerX = box.getX() + box.getWidth() / 2;
        double centerY = box.getY() + box.getHeight() / 2;
        centerAt(centerX, centerY);
    }

    /// Zooms to the ruler-selected element.
    final void fitToSelection() {
        SelectedElement selected = overlay.rulerOverlay.getSelected();
        if (selected == null || selected.getShape() == null) {
            return;
        }
        // The shape goes through the canvas transform to screen bounds, then back with
        // toModelRect, giving the view-box units that zoomToArea and centerAt expect.
        Shape transformed = canvas.getTransform().createTransformedShape(selected.getShape());
        Rectangle2D bounds = transformed.getBounds2D();
        if (bounds == null || bounds.getWidth() <= 1 || bounds.getHeight() <= 1) {
            return;
        }
        Rectangle2D target = canvas.toModelRect(bounds);
        if (target == null || target.getWidth() <= 1e-6 || target.getHeight() <= 1e-6) {
            return;
        }
        // needsZoom returning true means the element is already visible enough at the fit scale,
        // so the whole view is fitted; a smaller element is zoomed to with a 200-unit margin on
        // each side.
        if (needsZoom(target)) {
            fitToView();
        } else {
            zoomToArea(target, 200);
        }
    }

    final void onSelectionChanged() {
        overlay.crosshairOverlay.selectArea(this::zoomToRect);
    }

    final void zoomIn() {
        Dimension extentSize = viewport.getExtentSize();
        zoomAt(1.15, new Point(extentSize.width / 2, extentSize.height / 2));
    }

    final void zoomOut() {
        Dimension extentSize = viewport.getExtentSize();
        // 0.8695652173913044 is 1/1.15, the reciprocal of the zoom-in step.
        zoomAt(0.8695652173913044, new Point(extentSize.width / 2, extentSize.height / 2));
    }

    /**
     * Clamps the anchor pixel into the extent in place, so a point just outside anchors at the
     * nearest edge pixel, e.g. x=900 becomes 799 in an 800 px view.
     */
    private void zoomAt(double scale, Point point) {
        if (scale <= 0) {
            return;
        }
        stabilizeView();
        Dimension extentSize = viewport.getExtentSize();
        point.x = Math.max(0, Math.min(point.x, Math.max(0, extentSize.width - 1)));
        point.y = Math.max(0, Math.min(point.y, Math.max(0, extentSize.height - 1)));

        Point viewPosition = viewport.getViewPosition();
        Point2D.Double canvasPoint = new Point2D.Double(viewPosition.x + point.x, viewPosition.y + point.y);
        // The model point is read before zoomBy, at the old scale, and zoomAroundPoint then puts
        // it back under the same pixel; a null result abandons the zoom before anything changes.
        Point2D target = canvas.toModelPoint(canvasPoint);
        if (target == null) {
            return;
        }
        canvas.zoomBy(scale);
        zoomAroundPoint(target.getX(), target.getY(), point);
    }

    /**
     * Runs applyZoomAt again when the first pass changed the extent, as appearing or vanishing
     * scrollbars do, since the offsets were computed for the old extent.
     */
    private void zoomAroundPoint(double targetX, double targetY, Point point) {
        Dimension extentSize = viewport.getExtentSize();
        if (extentSize.width <= 1 || extentSize.height <= 1 || point == null) {
            return;
        }
        // Raising adjustDepth keeps stabilizeView from altering margins mid-adjustment; finally
        // restores it even if a step throws.
        adjustDepth++;
        try {
            applyZoomAt(targetX, targetY, point);
            Dimension after = viewport.getExtentSize();
            if (after.width != extentSize.width || after.height != extentSize.height) {
                applyZoomAt(targetX, targetY, point);
            }
        } finally {
            adjustDepth--;
        }
    }

    /**
     * Recomputes margins for the current zoom, then turns the model target into content pixels
     * from the view box origin; splitOverflow's results are used per axis as the canvas offset
     * (index 0) and as the scroll position and extra size (index 1).
     */
    private void applyZoomAt(double targetX, double targetY, Point point) {
        updateCanvasBounds();

        ViewBox box = canvas.getViewBox();
        int contentAlign = canvas.getPadding();
        double scale = canvas.getZoom();
        // For a view box starting at x=10 and zoom 2, a target x of 60 gives contentX = (60 - 10)
        // * 2 = 100 px.
        double contentX = (targetX - box.getX()) * scale;
        double contentY = (targetY - box.getY()) * scale;

        double[] xResult = SvgCanvas.splitOverflow(point.x, contentAlign, canvas.getMarginX(), contentX);
        double[] yResult = SvgCanvas.splitOverflow(point.y, contentAlign, canvas.getMarginY(), contentY);

        canvas.setOffset(xResult[0], yResult[0]);

        int preferredWidth = (int) Math.round(xResult[1]);
        int preferredHeight = (int) Math.round(yResult[1]);
        resizeCanvas(preferredWidth, preferredHeight);
    }

    /**
     * Sets the minimum size to the extent plus the requested position, treating negatives as zero
     * and keeping each side at least 1 px, so scrolling there fits; e.g. extent 800 and position
     * 300 give width 1100.
     */
    private void resizeCanvas(int preferredWidth, int preferredHeight) {
        Dimension extentSize = viewport.getExtentSize();
        int width = Math.max(1, extentSize.width + Math.max(0, preferredWidth));
        int height = Math.max(1, extentSize.height + Math.max(0, preferredHeight));
        canvas.setMinSize(width, height);
        Dimension preferredSize = canvas.getPreferredSize();
        canvas.setSize(preferredSize);
        viewport.setViewSize(preferredSize);
        // The view size is set first because setScrollPosition clamps against the canvas preferred
        // size.
        setScrollPosition(preferredWidth, preferredHeight);
        canvas.revalidate();
        canvas.repaint();
    }

    /**
     * Clamps each axis to 0 through preferred minus extent; e.g. preferred width 1000, extent 800:
     * x=350 becomes 200 and x=-20 becomes 0. A canvas no wider than the extent always scrolls to
     * 0.
     */
    final void setScrollPosition(int x, int y) {
        Dimension preferredSize = canvas.getPreferredSize();
        Dimension extentSize = viewport.getExtentSize();
        int maxX = Math.max(0, preferredSize.width - extentSize.width);
        int maxY = Math.max(0, preferredSize.height - extentSize.height);
        int clampedX = Math.max(0, Math.min(x, maxX));
        int clampedY = Math.max(0, Math.min(y, maxY));
        viewport.setViewPosition(new Point(clampedX, clampedY));
    }

    /**
     * Recomputes margins and, when one changed, shifts the scroll position by the same delta so
     * content stays put on screen; repeats at most three times because each resize can change the
     * extent and so the margins, and stops once nothing changes.
     */
    final void stabilizeView() {
        if (adjustDepth > 0 || !ready) {
            return;
        }
        Dimension extentSize = viewport.getExtentSize();
        if (extentSize.width <= 1 || extentSize.height <= 1) {
            return;
        }
        adjustDepth++;
        try {
            for (int i = 0; i < 3; i++) {
                int prevX = canvas.getMarginX();
                int prevY = canvas.getMarginY();
                updateCanvasBounds();
                int deltaX = canvas.getMarginX() - prevX;
                int deltaY = canvas.getMarginY() - prevY;
                if (deltaX == 0 && deltaY == 0) {
                    break;
                }
                Point viewPosition = viewport.getViewPosition();
                resizeCanvas(viewPosition.x + deltaX, viewPosition.y + deltaY);
            }
        } finally {
            adjustDepth--;
        }
    }

    /**
     * Rounded third of the value, at least 1; e.g. 800 gives 267 and 2 gives 1.
     */
    private static int thirdOf(int value) {
        return Math.max(1, (int) Math.round(value * (1.0 / 3.0)));
    }

    /// Updates canvas bounds based on the viewport size and scale.
    private void updateCanvasBounds() {
        Dimension extentSize = viewport.getExtentSize();
        ViewBox box = canvas.getViewBox();
        double scale = canvas.getZoom();
        int w = SvgCanvas.clampPadding(extentSize.width, box.getWidth() * scale, thirdOf(extentSize.width));
        int h = SvgCanvas.clampPadding(extentSize.height, box.getHeight() * scale, thirdOf(extentSize.height));
        canvas.setMargin(w, h);
    }

    final void markReady() {
        ready = true;
    }

    /// Installs viewport resize listener.
    private void installResizeListener() {
        viewport.addComponentListener(new ResizeListener(this));
    }

    /// Computes the zoom factor that fits the viewport.
    private double computeFitScale(Dimension dimension) {
        if (dimension.width <= 1 || dimension.height <= 1) {
            return -1;
        }
        ViewBox box = document.viewBox();
        double availW = dimension.width - 40.0;
        double availH = dimension.height - 40.0;
        if (availW <= 1 || availH <= 1) {
            return -1;
        }
        double scaleFit = Math.min(availW / box.getWidth(), availH / box.getHeight());
        return Math.max(0.1, Math.min(scaleFit, 20.0));
    }

    /// Returns true if the selection is already large enough at the fit-to-view scale.
    private boolean needsZoom(Rectangle2D area) {
        Dimension extentSize = viewport.getExtentSize();
        // False for a collapsed viewport or unusable scale, which makes fitToSelection zoom to the
        // area.
        if (extentSize.width <= 1 || extentSize.height <= 1) {
            return false;
        }
        double scale = computeFitScale(extentSize);
        if (!(scale > 0)) {
            return false;
        }
        double widthPx = area.getWidth() * scale;
        double heightPx = area.getHeight() * scale;
        double fracW = widthPx / extentSize.width;
        double fracH = heightPx / extentSize.height;
        // True when the larger side reaches 15 px or either side fills 12% of the extent; e.g. a
        // 5x5 area at scale 2 is 10 px, about 1.3% of 800 and 1.7% of 600, so false.
        boolean largeEnough = Math.max(widthPx, heightPx) >= 15.0;
        boolean tooLarge = fracW >= 0.12 || fracH >= 0.12;
        return largeEnough || tooLarge;
    }

    /// Zooms to show selection with margin.
    private void zoomToArea(Rectangle2D area, int margin) {
        Rectangle2D padded = new Rectangle2D.Double(
            area.getX() - margin,
            area.getY() - margin,
            area.getWidth() + 2 * margin,
            area.getHeight() + 2 * margin);
        Dimension extentSize = viewport.getExtentSize();
        if (extentSize.width <= 1 || extentSize.height <= 1) {
            return;
        }
        double viewW = extentSize.width;
        double viewH = extentSize.height;
        double scale = Math.max(0.1,
            Math.min(Math.min(viewW / padded.getWidth(), viewH / padded.getHeight()), 20.0));
        canvas.setZoom(scale);
        centerAt(padded.getCenterX(), padded.getCenterY());
    }

    /// Converts an overlay rectangle to SVG space and zooms to it.
    private void zoomToRect(Rectangle2D area) {
        if (area == null) {
            return;
        }
        // Normalizing the corners accepts a drag in any direction; areas under 2 px wide or tall
        // are dropped.
        double x1 = Math.min(area.getX(), area.getX() + area.getWidth());
        double y1 = Math.min(area.getY(), area.getY() + area.getHeight());
        double x2 = Math.max(area.getX(), area.getX() + area.getWidth());
        double y2 = Math.max(area.getY(), area.getY() + area.getHeight());
        if ((x2 - x1) < 2 || (y2 - y1) < 2) {
            return;
        }
        Rectangle viewRect = new Rectangle(
            (int) Math.floor(x1),
            (int) Math.floor(y1),
            (int) Math.ceil(x2 - x1),
            (int) Math.ceil(y2 - y1));
        // Goes from crosshair overlay to viewport coordinates, then adds the view position to
        // reach canvas coordinates before toModelRect.
        Rectangle converted = SwingUtilities.convertRectangle(overlay.crosshairOverlay, viewRect, viewport);
        Point viewPosition = viewport.getViewPosition();
        Rectangle2D.Double canvasRect = new Rectangle2D.Double(
            converted.getX() + viewPosition.x,
            converted.getY() + viewPosition.y,
            converted.getWidth(),
            converted.getHeight());
        Rectangle2D target = canvas.toModelRect(canvasRect);
        if (target == null) {
            return;
        }
        zoomToArea(target, 20);
    }

    /// Centers the view on an SVG point.
    private void centerAt(double x, double y) {
        Dimension extentSize = viewport.getExtentSize();
        if (extentSize.width <= 1 || extentSize.height <= 1) {
            return;
        }
        // Anchors at the middle pixel, e.g. (400, 300) for 800x600, and reuses zoomAroundPoint so
        // margins, offset and scroll are rebuilt at the current zoom.
        zoomAroundPoint(x, y, new Point(extentSize.width / 2, extentSize.height / 2));
    }

    /// Installs wheel handler.
    private void installWheelListener() {
        canvas.addMouseWheelListener(e -> {
            if (overlay.crosshairOverlay.isSelecting()) {
                return;
            }
            e.consume();

            // Ctrl+wheel pans vertically and Shift+wheel horizontally, by twice rotation times
            // scroll amount times the unit increment, which is floored at 1; e.g. unit 16,
            // rotation 1, amount 3 gives 96 px.
            if (e.isControlDown()) {
                int max = Math.max(1, scrollPane.getVerticalScrollBar()
                        .getUnitIncrement(e.getPreciseWheelRotation() > 0 ? 1 : -1));
                int dy = (int) Math.round(e.getPreciseWheelRotation() * max * e.getScrollAmount());
                panBy(0, 2 * dy);
                return;
            }

            if (e.isShiftDown()) {
                int max = Math.max(1, scrollPane.getHorizontalScrollBar()
                        .getUnitIncrement(e.getPreciseWheelRotation() > 0 ? 1 : -1));
                int dx = (int) Math.round(e.getPreciseWheelRotation() * max * e.getScrollAmount());
                panBy(2 * dx, 0);
                return;
            }

            // A plain wheel zooms around the pointer: negative rotation zooms in by 1.15, and any
            // other value, zero included, zooms out.
            double scale = (e.getPreciseWheelRotation() < 0)
                ? 1.15
                : 0.8695652173913044;
            Point position = SwingUtilities.convertPoint(canvas, e.getPoint(), viewport);
            zoomAt(scale, position);
        });
        canvas.addMouseMotionListener(new MouseMoveListener(this));
    }

    /// Installs mouse listeners for pan and grid updates.
    private void installMouseListeners() {
        PanMouseListener panListener = new PanMouseListener(this);
        canvas.addMouseListener(panListener);
        // One listener serves presses and drags so it keeps the drag start between events.
        canvas.addMouseMotionListener(panListener);
    }
}
