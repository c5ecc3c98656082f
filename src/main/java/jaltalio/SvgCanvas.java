package jaltalio;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.view.ViewBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * An SVG renderer panel.
 *
 * This class wraps a JSVG {@link SVGDocument} and renders it on a
 * {@link javax.swing.JComponent}. It also provides logic to apply zoom and pan
 * offsets (used to align content with external highlight rectangles) and to
 * expose the current affine transform so that external components can map
 * between model coordinates and screen coordinates.
 *
 * Use {@link #setZoom(double)} or {@link #zoomBy(double)} to zoom and
 * {@link #setOffset(double, double)} to adjust the content's origin. The
 * current transform can be obtained via {@link #getTransform()} and
 * component coordinates converted to model coordinates with
 * {@link #toModelRect(Rectangle2D)} and {@link #toModelPoint(Point2D)}.
 */
public class SvgCanvas extends JPanel {

    // padding around the drawn document, in component pixels
    private static final int PADDING = 20;

    private SVGDocument document;
    private AffineTransform viewTransform;

    /**
     * zoomBy keeps this value within [0.1, 20]; setZoom does not clamp it.
     */
    private double zoom = 1.0;
    private double offsetX = 0.0;
    private double offsetY = 0.0;

    // minimum size reported by getPreferredSize
    private int minWidth = 0;
    private int minHeight = 0;

    // margin between the padding and the document origin
    private int marginX = 0;
    private int marginY = 0;

    private final List<TransformListener> listeners = new ArrayList<>();

    // last transform passed to the listeners; cleared on every repaint request
    private AffineTransform lastTransform;

    /**
     * Constructs a new canvas around the given SVG document.
     *
     * @param document JSVG document to display
     */
    public SvgCanvas(SVGDocument document) {
        this.document = document;
        this.viewTransform = new AffineTransform();
        // nothing has been painted yet
        this.lastTransform = null;
        // document stays top-left
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setAlignmentY(Component.TOP_ALIGNMENT);
    }

    /** Registers a listener notified whenever the painted transform changes. */
    public void addListener(TransformListener listener) {
        // Null and duplicate listeners are ignored; listeners are notified in the order they were
        // registered.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Resets zoom, offsets, margins and the minimum size to their defaults.
     */
    public void reset() {
        // Listeners and the document are kept; repaint also clears the last transform, so
        // listeners are notified again.
        this.viewTransform = new AffineTransform();
        this.zoom = 1.0;
        this.offsetX = 0.0;
        this.offsetY = 0.0;
        this.marginX = 0;
        this.marginY = 0;
        this.minWidth = 0;
        this.minHeight = 0;
        revalidate();
        repaint();
    }

    /**
     * Compute the effective affine transform for this canvas. First
     * translate the component by padding, margin and offset, then scale by
     * zoom, then translate to align the SVG's viewBox origin at 0,0, and
     * finally apply any additional viewTransform.
     */
    private AffineTransform buildTransform() {
        ViewBox vb = document.viewBox();

        // Example: with padding 20, margin 5, offset 0, zoom 2 and viewBox origin (10,10),
        // document point (15,10) maps to component point (35,25).
        AffineTransform t = new AffineTransform();
        // component-space translation first
        t.translate(PADDING + marginX + offsetX, PADDING + marginY + offsetY);
        // scale by zoom
        t.scale(zoom, zoom);
        // align intrinsic viewBox origin
        t.translate(-vb.getX(), -vb.getY());
        // concatenate any additional transform set externally
        t.concatenate(viewTransform);

        return t;
    }

    /** @return a snapshot of the current effective transform. */
    public AffineTransform getTransform() {
        // A new instance is built on each call, so callers may change it without affecting the
        // canvas.
        return buildTransform();
    }

    private void notifyListeners(AffineTransform t) {
        for (TransformListener l : listeners) {
            l.transformChanged(t);
        }
    }

    /**
     * Every repaint request forces a notification on the next paint, even if the transform is
     * unchanged.
     */
    @Override
    public void repaint() {
        // forget the last painted transform so the next paint notifies listeners
        this.lastTransform = null;
        super.repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy so that the hints and the transform do not leak into the caller's
        // Graphics; the copy is disposed in finally.
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);

            AffineTransform tx = buildTransform();
            // This concatenates onto the existing Graphics transform (for example device scaling)
            // rather than replacing it.
            g2d.transform(tx);
            document.render(this, g2d);

            // emit only when the effective transform changed
            if (!tx.equals(lastTransform)) {
                // The first paint always notifies, because equals(null) is false.
                this.lastTransform = tx;
                notifyListeners(tx);
            }
        } finally {
            g2d.dispose();
        }
    }

    /**
     * Multiply current zoom by the given factor. Values below 0.1 and above 20
     * are clamped to keep the view usable.
     *
     * @param factor multiplier
     */
    public void zoomBy(double factor) {
        // Zero and negative factors are ignored. Example: zoom 15 with factor 2 gives 30, which is
        // clamped to 20.
        if (factor <= 0) return;
        zoom *= factor;
        // clamp to sane range
        if (zoom < 0.1) zoom = 0.1;
        if (zoom > 20.0) zoom = 20.0;
        revalidate();
        repaint();
    }

    /**
     * Convert a highlight rectangle in component coordinates to model
     * coordinates, using the current effective transform.
     *
     * @param highlight rectangle to convert
     * @return rectangle in model/document space, or null if the inverse is unavailable
     */
    public Rectangle2D toModelRect(Rectangle2D highlight) {
        if (highlight == null) return null;
        try {
            AffineTransform tx = getTransform();
            AffineTransform inv = tx.createInverse();
            Point2D p1 = inv.transform(new Point2D.Double(highlight.getMinX(), highlight.getMinY()), null);
            Point2D p2 = inv.transform(new Point2D.Double(highlight.getMaxX(), highlight.getMaxY()), null);
            // The corners are re-ordered so width and height stay non-negative under any
            // mirroring. Example: with the transform above, (25,25)-(35,45) maps to (10,10) with
            // width 5 and height 10.
            double minX = Math.min(p1.getX(), p2.getX());
            double minY = Math.min(p1.getY(), p2.getY());
            double w = Math.abs(p1.getX() - p2.getX());
            double h = Math.abs(p1.getY() - p2.getY());
            return new Rectangle2D.Double(minX, minY, w, h);
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
    }

    /**
     * Convert a point in component space to model coordinates using the
     * current effective transform.
     *
     * @param p component coordinates (e.g. mouse position)
     * @return model coordinates, or null if inverse is unavailable
     */
    public Point2D toModelPoint(Point2D p) {
        if (p == null) return null;
        try {
            return getTransform().createInverse().transform(p, null);
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
    }

    /** @return current zoom multiplier. */
    public double getZoom() { return zoom; }

    /**
     * Adjust the content offset. Positive values move the content right and
     * down within the component.
     *
     * @param dx offset in x in component pixels
     * @param dy offset in y in component pixels
     */
    public void setOffset(double dx, double dy) {
        // This neither revalidates nor repaints; the new offset takes effect on the next layout
        // and paint.
        this.offsetX = dx;
        this.offsetY = dy;
    }

    /**
     * Set the margin in pixels added between the padding and the document
     * origin. The margin is counted on both sides for the preferred size.
     * Negative values are treated as zero.
     */
    public void setMargin(int marginX, int marginY) {
        // Like setOffset, this does not trigger a repaint or relayout.
        this.marginX = Math.max(0, marginX);
        this.marginY = Math.max(0, marginY);
    }

    public int getMarginX() { return marginX; }
    public int getMarginY() { return marginY; }

    /**
     * Returns the space left on an axis of {@code size} after removing
     * {@code padding}, never below zero. Returns 0 when {@code size} is at
     * most 1 or {@code docSize} is not positive.
     */
    static int clampPadding(int size, double docSize, int padding) {
        // Example: size 100 with padding 20 gives 80; size 10 with padding 20 gives 0. docSize
        // only gates the result.
        if (size <= 1 || docSize <= 0) return 0;
        return Math.max(0, size - padding);
    }

    /**
     * Subtracts both margins and the content size from the available size on
     * one axis.
     *
     * @return a two-element array {@code [remainingSlack, overflow]}; at most
     *         one of the two is non-zero.
     */
    static double[] splitOverflow(double size, int leading, int trailing, double content) {
        // Example: size 100 with margins 10 and 10 and content 90 gives [0, 10]; size 200 gives
        // [90, 0].
        double slack = size - leading - trailing - content;
        double overflow = 0.0;
        if (slack < 0.0) {
            overflow = -slack;
            slack = 0.0;
        }
        return new double[] { slack, overflow };
    }

    /**
     * Set the minimum size this canvas reports via its preferred size.
     * Coordinates are in component pixels (already including padding).
     */
    public void setMinSize(int width, int height) {
        this.minWidth = Math.max(0, width);
        this.minHeight = Math.max(0, height);
    }

    /** Set zoom to a value and repaint. */
    public void setZoom(double zoom) {
        // No clamping here; a zero zoom makes the transform non-invertible, so toModelRect and
        // toModelPoint return null.
        this.zoom = zoom;
        revalidate();
        repaint();
    }

    /** @return current padding around the drawn document. */
    public int getPadding() { return PADDING; }

    /** @return the parsed viewBox of the underlying SVG document. */
    public ViewBox getViewBox() {
        return document.viewBox();
    }

    /** @return the underlying JSVG document. */
    public SVGDocument getDocument() {
        return document;
    }

    @Override
    public Dimension getPreferredSize() {
        // Padding and margin count twice but the offset only once. Example: viewBox 100x50, zoom
        // 2, margin 5, offset 0 gives 250x150. The result is never below 1x1.
        ViewBox vb = document.viewBox();
        // Natural preferred size = transformed document + padding and margin
        // on both sides, raised to at least minWidth/minHeight.
        int pw = (int) Math.ceil(offsetX + vb.getWidth() * zoom) + PADDING * 2 + 2 * marginX;
        int ph = (int) Math.ceil(offsetY + vb.getHeight() * zoom) + PADDING * 2 + 2 * marginY;
        int w = Math.max(pw, minWidth);
        int h = Math.max(ph, minHeight);
        return new Dimension(Math.max(w, 1), Math.max(h, 1));
    }
}
