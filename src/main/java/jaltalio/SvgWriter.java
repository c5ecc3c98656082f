/*
 * Renders a LineGroup to SVG with Batik. The painter draws on a child SVGGraphics2D, and the
 * canvas is sized to the diagram's own bounds, or bounds measured from the DOM, plus padding.
 * Content groups are then shifted into that canvas, a background rect goes beneath them, and an
 * invisible text marker is placed at the diagram's first point before UTF-8 output. lastPoint is
 * per-writer state overwritten by each render.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;
import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders diagrams to SVG documents.
 */
public final class SvgWriter {

    private final DiagramRenderer painter;
    private final SvgBoundsCalculator boundsCalculator;
    /**
     * Set to null at the start of each renderTo, then to the marker point; it stays null if no
     * point is found or painting throws.
     */
    private Point2D lastPoint;

    /**
     * Creates a writer backed by a {@link DiagramRenderer}.
     */
    public SvgWriter() {
        this(new DiagramRenderer(), new SvgBoundsCalculator());
    }

    /**
     * Package-private entry for supplying both collaborators; nulls are rejected here rather than
     * during rendering.
     */
    SvgWriter(DiagramRenderer painter, SvgBoundsCalculator boundsCalculator) {
        if (painter == null) {
            throw new IllegalArgumentException("Painter must not be null.");
        }
        if (boundsCalculator == null) {
            throw new IllegalArgumentException("Bounds calculator must not be null.");
        }
        this.painter = painter;
        this.boundsCalculator = boundsCalculator;
    }

    /** Returns the watermark position of the most recent render, or null if none was placed. @return last point */
    public Point2D getLastPoint() {
        // Returns a copy so callers cannot move the stored point.
        return lastPoint == null ? null : (Point2D) lastPoint.clone();
    }

    /**
     * Returns a destination carrying the given coordinate in its file name.
     *
     * @param destination base destination
     * @param point coordinate to append, possibly null
     * @return destination, suffixed with {@code _xNNpNyNNpN} when a point is available
     */
    public static Path withCoordinateSuffix(Path destination, Point2D point) {
        if (destination == null) {
            throw new IllegalArgumentException("Destination must not be null.");
        }
        if (point == null) {
            return destination;
        }
        Path fileName = destination.getFileName();
        if (fileName == null) {
            throw new IllegalArgumentException("Destination must include a file name.");
        }
        String value = fileName.toString();
        // lastIndexOf keeps earlier dots in the stem: a.b.svg splits into a.b and .svg, and a name
        // without a dot gets no extension.
        int dot = value.lastIndexOf('.');
        String stem = dot >= 0 ? value.substring(0, dot) : value;
        String extension = dot >= 0 ? value.substring(dot) : "";
        // Example: out/map.svg with point (12.34, -5) becomes out/map_x12p3y-5p0.svg in the same
        // directory.
        return destination.resolveSibling(stem + "_x" + formatCoordinate(point.getX()) + "y"
                + formatCoordinate(point.getY()) + extension);
    }

    /**
     * Renders the diagram to SVG bytes.
     *
     * @param diagram diagram to render
     * @param options viewport options
     * @return SVG bytes
     */
    public byte[] renderBytes(LineGroup diagram, ViewportOptions options) throws IOException {
        // The whole document is buffered in memory before the bytes are returned.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        renderTo(diagram, output, options);
        return output.toByteArray();
    }

    /**
     * Renders the diagram directly into the supplied output stream.
     *
     * @param diagram diagram to render
     * @param output output stream
     * @param options viewport options
     */
    @SneakyThrows
    public void renderTo(LineGroup diagram, OutputStream output, ViewportOptions options) {
        // @SneakyThrows lets the IOException raised on serialization failure leave without a
        // throws clause. Arguments are checked before lastPoint is touched, so a rejected call
        // keeps the previous value.
        if (diagram == null) {
            throw new IllegalArgumentException("Diagram must not be null.");
        }
        if (output == null) {
            throw new IllegalArgumentException("Output stream must not be null.");
        }
        if (options == null) {
            throw new IllegalArgumentException("Options must not be null.");
        }
        lastPoint = null;

        DOMImplementation implementation = SVGDOMImplementation.getDOMImplementation();
        Document document = implementation.createDocument("http://www.w3.org/2000/svg", "svg", null);
        SVGGraphics2D graphics = new SVGGraphics2D(document);
        // Painting happens on a child graphics disposed in finally, so state the painter changes
        // stays off the root graphics.
        Graphics2D contentGraphics = (Graphics2D) graphics.create();
        try {
            contentGraphics.setBackground(diagram.getFill());
            painter.render(diagram, contentGraphics, options);
        } finally {
            contentGraphics.dispose();
        }
        Element root = graphics.getRoot(document.getDocumentElement());
        if (!diagram.hasBounds()) {
            // The attribute is present while computeBounds measures the document; setCanvasSize
            // removes it again.
            root.setAttributeNS(null, "overflow", "visible");
        }

        BoundingBox bounds = diagram.hasBounds() ? diagram.getBounds()
                : boundsCalculator.computeBounds(document);
        double padding = options.getPadding();
        double translationX = bounds.getMinX() - padding;
        double translationY = bounds.getMinY() - padding;
        // Example: bounds at (10,20) sized 100.2 by 50 with padding 5 give translation (5,15) and
        // a 111 by 60 canvas; Math.max keeps at least one unit for empty bounds.
        int width = Math.max(1, (int) Math.ceil(bounds.getWidth() + 2 * padding));
        int height = Math.max(1, (int) Math.ceil(bounds.getHeight() + 2 * padding));
        setCanvasSize(root, width, height);
        // Order matters: the background looks for the first top-level g, which after this call is
        // the translate wrapper, and the marker is appended last, outside the wrapper.
        translateContent(document, root, translationX, translationY);
        addBackground(document, root, width, height, diagram.getFill());
        lastPoint = addWatermark(document, root, diagram, translationX, translationY);
        try {
            Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8);
            graphics.stream(root, writer, true, false);
            // Pushes characters buffered by the OutputStreamWriter into output.
            writer.flush();
        } catch (SVGGraphics2DIOException exception) {
            throw new IOException("Unable to serialize SVG.", exception);
        }
    }

    /** Drops per-document bounds state. */
    public void clearBounds() {
        boundsCalculator.dispose();
    }

    private void setCanvasSize(Element root, int width, int height) {
        // Drops the overflow set for unbounded diagrams; a viewBox matching width and height maps
        // one user unit to one pixel.
        root.removeAttribute("overflow");
        root.setAttributeNS(null, "width", Integer.toString(width));
        root.setAttributeNS(null, "height", Integer.toString(height));
        root.setAttributeNS(null, "viewBox", "0 0 " + width + " " + height);
    }

    private void translateContent(Document document, Element root, double tx, double ty) {
        List<Node> children = new ArrayList<Node>();
        // Top-level g elements are collected first because appendChild moves each node, which
        // would break this sibling walk; other element kinds stay outside the wrapper, unshifted.
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && "g".equals(child.getLocalName())) {
                children.add(child);
            }
        }
        if (children.isEmpty()) return;

        Element wrapper = document.createElementNS("http://www.w3.org/2000/svg", "g");
        // Shifting by the negative translation puts the bounds' minimum corner at (padding,
        // padding); tx 5 gives translate(-5,...).
        wrapper.setAttributeNS(null, "transform",
                "translate(" + formatNumber(-tx) + "," + formatNumber(-ty) + ")");
        for (Node child : children) wrapper.appendChild(child);
        root.appendChild(wrapper);
    }

    private void addBackground(Document document, Element root, int width, int height,
                               Color fill) {
        Element background = document.createElementNS("http://www.w3.org/2000/svg", "rect");
        background.setAttributeNS(null, "x", "0");
        background.setAttributeNS(null, "y", "0");
        background.setAttributeNS(null, "width", Integer.toString(width));
        background.setAttributeNS(null, "height", Integer.toString(height));
        // colorToHex drops alpha, so partial transparency goes into fill-opacity: alpha 128 gives
        // 128/255.0, about 0.502.
        background.setAttributeNS(null, "fill", colorToHex(fill));
        background.setAttributeNS(null, "stroke", "none");
        if (fill.getAlpha() < 255) {
            background.setAttributeNS(null, "fill-opacity",
                    formatNumber(fill.getAlpha() / 255.0));
        }
        Node firstContent = null;
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && "g".equals(child.getLocalName())) {
                firstContent = child;
                break;
            }
        }
        // Inserting before the first content group makes the rect paint underneath it; with no
        // group, insertBefore with null appends it at the end.
        root.insertBefore(background, firstContent);
    }

    private Point2D addWatermark(Document document, Element root, LineGroup diagram,
                                 double translationX, double translationY) {
        Point2D point = findFirstPoint(diagram);
        if (point == null) {
            return null;
        }
        Element placement = document.createElementNS("http://www.w3.org/2000/svg", "g");
        // The marker sits outside the translate wrapper, so the translation is subtracted here:
        // point (10,20) with translation (5,15) gives matrix(1,0,0,1,5,5).
        placement.setAttributeNS(null, "transform",
                "matrix(1,0,0,1," + formatNumber(point.getX() - translationX) + ","
                        + formatNumber(point.getY() - translationY) + ")");
        Element label = document.createElementNS("http://www.w3.org/2000/svg", "text");
        label.setAttributeNS(null, "x", "0");
        label.setAttributeNS(null, "y", "0");
        label.setAttributeNS(null, "font-size", "1");
        // Font size 1 with no fill or stroke keeps the text invisible in the image while it stays
        // in the markup.
        label.setAttributeNS(null, "fill", "none");
        label.setAttributeNS(null, "stroke", "none");
        label.setTextContent("SIMDIFF_WATERMARK");
        placement.appendChild(label);
        root.appendChild(placement);
        return point;
    }

    /**
     * Chooses in priority order: the top-left corner of the first marker's bounds, the first
     * label, the first port, then the first segment not styled SUPER whose path starts at a finite
     * point. Returns null when none applies.
     */
    static Point2D findFirstPoint(LineGroup diagram) {
        if (!diagram.getMarkers().isEmpty()) {
            BoundingBox box = diagram.getMarkers().get(0).getBounds();
            return new Point2D.Double(box.getMinX(), box.getMinY());
        }
        if (!diagram.getLabels().isEmpty()) {
            Junction label = diagram.getLabels().get(0);
            return new Point2D.Double(label.getX(), label.getY());
        }
        if (!diagram.getPorts().isEmpty()) {
            PortSpec port = diagram.getPorts().get(0);
            return new Point2D.Double(port.getX(), port.getY());
        }
        for (TransitionSpec segment : diagram.getSegments()) {
            if (segment.getLabelStyle() == BaselineShift.SUPER) {
                continue;
            }
            Point2D point = firstSegmentPoint(segment.getPath());
            if (point != null) {
                return point;
            }
        }
        return null;
    }

    private static Point2D firstSegmentPoint(Shape shape) {
        if (shape == null) {
            return null;
        }
        PathIterator iterator = shape.getPathIterator(null);
        if (iterator.isDone()) {
            return null;
        }
        double[] coordinates = new double[6];
        // Coordinates 0 and 1 receive the first coordinate pair of the first segment; six slots
        // fit any segment type.
        iterator.currentSegment(coordinates);
        // A NaN or infinite start returns null, so findFirstPoint moves on to the next segment.
        if (!Double.isFinite(coordinates[0]) || !Double.isFinite(coordinates[1])) {
            return null;
        }
        return new Point2D.Double(coordinates[0], coordinates[1]);
    }

    static String formatCoordinate(double value) {
        // Locale.ROOT fixes the decimal separator as a dot whatever the default locale, so replace
        // finds it: -5 gives -5.0, then -5p0.
        return String.format(Locale.ROOT, "%.1f", Double.valueOf(value)).replace('.', 'p');
    }

    private String colorToHex(Color color) {
        // Example: Color(255,128,0) gives #ff8000.
        return String.format(Locale.ROOT, "#%02x%02x%02x", color.getRed(), color.getGreen(),
                color.getBlue());
    }

    private String formatNumber(double value) {
        // Whole values print without a fraction, so 5.0 becomes 5, while 2.5 stays 2.5, which
        // keeps transform strings short.
        return value == Math.rint(value) ? Long.toString(Math.round(value))
                : Double.toString(value);
    }
}
