package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * Low-level Java2D helpers shared by the renderers.
 *
 * <p>The rendering core works exclusively with AWT {@code Shape},
 * {@link java.awt.BasicStroke}, {@link java.awt.Color} and
 * {@link java.awt.Font}. This utility centralizes multi-line text layout,
 * curve-segment generation, tangent estimation, arrow geometry and primitive
 * marks such as the cross drawn on a vertex.</p>
 */
//: Low-level Java2D helpers for strokes, text, connector geometry and marks.
public final class GraphicsUtil {

    /**
     * Applies the stroke style used by the state-machine renderers: the style's
     * stroke width with butt caps and miter joins.
     *
     * @param g2 graphics target
     * @param style stroke-related styling inputs
     */
    public static void applyStroke(java.awt.Graphics2D g2, ShapeStyle style) {
        g2.setStroke(new BasicStroke(style.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    }

    /**
     * Draws a multi-line text block.
     * <p>
     * Null or blank text is ignored. The first line is drawn below the anchor
     * point; the line height comes from the font metrics.
     * </p>
     *
     * @param text text to draw
     * @param x anchor X coordinate
     * @param y anchor Y coordinate
     * @param style styling inputs
     * @param g2 graphics target
     */
    public static void drawMultilineText(String text, double x, double y, TextStyle style, java.awt.Graphics2D g2) {
        if (text == null || text.isBlank()) {
            return;
        }
        g2.setFont(style.createFont());
        g2.setColor(style.getColor());

        FontMetrics fm = g2.getFontMetrics();
        // Accepts both LF and CRLF. String.split drops trailing empty strings, so trailing
        // newlines add no lines, while inner blank lines still take a line height.
        String[] lines = text.split("\r?\n");
        double lh = fm.getHeight();
        double ascent = fm.getAscent();
        for (int i = 0; i < lines.length; i++) {
            // Adding the ascent puts the top of the first line at y. Example: ascent 12 and height
            // 15 put the baselines at y + 12 and y + 27.
            g2.drawString(lines[i], (float) x, (float) (y + ascent + i * lh));
        }
    }

    /**
     * Draws a centered "H" label.
     * <p>
     * The label is horizontally and vertically centered on {@code (cx, cy)}; the
     * font size is derived from {@code size}.
     * </p>
     *
     * @param g2 graphics target
     * @param cx center X coordinate
     * @param cy center Y coordinate
     * @param size base size used to estimate the label font size
     * @param textStyle styling inputs, or {@code null} for a default sans-serif font
     */
    public static void drawCenteredLabel(java.awt.Graphics2D g2, double cx, double cy, double size, TextStyle textStyle) {
            // Example: size 10 gives round(15.5) = 16; size 6 gives 9, which is raised to 11.
            int fontSize = (int) Math.round(size * 1.55);
            if(fontSize < 10) fontSize = 11;
            g2.setFont(new Font(textStyle != null ? textStyle.getFontName() : "SansSerif", Font.PLAIN, fontSize));
            // Without a text style the current color is kept.
            g2.setColor(textStyle != null ? textStyle.getColor() : g2.getColor());
            FontMetrics fm = g2.getFontMetrics();
            // A baseline offset of (ascent - descent) / 2 centres the glyph box vertically on cy.
            g2.drawString("H",
                    (float) (cx - fm.stringWidth("H") / 2.0),
                    (float) (cy + (fm.getAscent() - fm.getDescent()) / 2.0));
    }

    /**
     * Draws a small cross centered on a vertex.
     * <p>
     * The cross is drawn around {@code (cx, cy)} in a fixed dark gray with a
     * round stroke proportional to the supplied base size.
     * </p>
     *
     * @param parent graphics target
     * @param cx center X coordinate
     * @param cy center Y coordinate
     * @param size base size used to derive the arm length and stroke width
     */
    public static void drawCross(java.awt.Graphics2D parent, double cx, double cy, double size) {
        // Works on a copy so the stroke and color do not leak into the caller's context; the copy
        // is disposed in finally.
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) parent.create();
        try {
            // Example: size 8 gives a stroke 2 wide and arms reaching 4.4 from the centre along
            // each diagonal.
            g2.setStroke(new BasicStroke((float) (2.0 * (size / 8.0)), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(new Color(51, 51, 51));
            final double arm = size * 0.55;
            java.awt.geom.Path2D.Double cross = new java.awt.geom.Path2D.Double();
            cross.moveTo(cx - arm, cy - arm);
            cross.lineTo(cx + arm, cy + arm);
            cross.moveTo(cx + arm, cy - arm);
            cross.lineTo(cx - arm, cy + arm);
            g2.draw(cross);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Creates a triangular arrow head at the path end.
     * <p>
     * The base of the triangle sits on the end point of the supplied path and the
     * tip lies {@code arrowLength} further along the end tangent.
     * </p>
     *
     * @param path source path whose terminal tangent is used
     * @param arrowLength length of the head
     * @param arrowHalfWidth half width of the head
     * @return arrow shape, or {@code null} if the path has no usable tangent
     */
    public static Shape createArrowHead(Shape path, double arrowLength, double arrowHalfWidth) {
        double[] tangent = getEndTangent(path);
        if (tangent == null) {
            return null;
        }
        // A non-null tangent is either significant or a stored unit heading, so dist is above
        // 1e-12 and the division is defined.
        double dist = Math.hypot(tangent[2], tangent[3]);
        double tx = tangent[2] / dist;
        double ty = tangent[3] / dist;
        // The tip lies arrowLength beyond the path end, and the base is centred on the end point.
        double x = tangent[0] + arrowLength * tx;
        double y = tangent[1] + arrowLength * ty;
        // (nx, ny) is the unit normal, the tangent turned 90 degrees.
        double nx = -ty;
        double ny = tx;
        Path2D.Double p = new Path2D.Double();
        p.moveTo(tangent[0] + nx * arrowHalfWidth, tangent[1] + ny * arrowHalfWidth);
        p.lineTo(x, y);
        p.lineTo(tangent[0] - nx * arrowHalfWidth, tangent[1] - ny * arrowHalfWidth);
        p.closePath();
        return p;
    }

    /**
     * Creates a bar marker at the path end.
     * <p>
     * A quad tapers from the full half width at the path end point to a quarter of
     * it at {@code arrowLength} along the end tangent, where a transverse bar of
     * twice the half width on each side is drawn.
     * </p>
     *
     * @param path source path whose terminal tangent is used
     * @param arrowLength distance from the endpoint
     * @param arrowHalfWidth half width of the marker
     * @return composite marker shape, or {@code null} if the path has no usable tangent
     */
    public static Shape createBarMarker(Shape path, double arrowLength, double arrowHalfWidth) {
        double[] tangent = getEndTangent(path);
        if (tangent == null) {
            return null;
        }
        double dist = Math.hypot(tangent[2], tangent[3]);
        double tx = tangent[2] / dist;
        double ty = tangent[3] / dist;
        double nx = -ty;
        double ny = tx;
        // Example: a half width of 4 gives a base 8 wide at the end point, a far edge 2 wide, and
        // a bar 16 long across the far point.
        double width = 2f * arrowHalfWidth;
        double inset = arrowHalfWidth / 4f;
        double ax = tangent[0] + arrowLength * tx;
        double ay = tangent[1] + arrowLength * ty;
        //--Filled quad + transverse bar;
        Path2D.Double p = new Path2D.Double();
        p.moveTo(tangent[0] + nx * arrowHalfWidth, tangent[1] + ny * arrowHalfWidth);
        p.lineTo(tangent[0] - nx * arrowHalfWidth, tangent[1] - ny * arrowHalfWidth);
        p.lineTo(ax - inset * nx, ay - inset * ny);
        p.lineTo(ax + inset * nx, ay + inset * ny);
        p.closePath();
        // After closePath the bar is an open subpath, so filling covers only the quad and the bar
        // shows only when stroked.
        p.moveTo(ax + nx * width, ay + ny * width);
        p.lineTo(ax - nx * width, ay - ny * width);
        return p;
    }

    /**
     * Creates a straight-mode connector path between two ports.
     * <p>
     * The path starts at the source anchor. Its end is placed {@code arrowOffset}
     * away from the target anchor along the target direction, or back along the
     * source-to-target line when no target direction is usable. Without an
     * intermediate point the path is a single line; with one, it is a smooth
     * curve routed through the intermediate point.
     * </p>
     *
     * @param originDir source direction code, not used by the geometry
     * @param originDirX source direction X component
     * @param originDirY source direction Y component
     * @param originAnchorX source anchor X coordinate
     * @param originAnchorY source anchor Y coordinate
     * @param targetDir target direction code, not used by the geometry
     * @param targetDirX target direction X component
     * @param targetDirY target direction Y component
     * @param targetAnchorX target anchor X coordinate
     * @param targetAnchorY target anchor Y coordinate
     * @param intermediateX intermediate X coordinate or {@code Double.NaN}
     * @param intermediateY intermediate Y coordinate or {@code Double.NaN}
     * @param arrowOffset distance kept free in front of the target anchor
     * @return connector path
     */
    public static Shape createConnector(final int originDir, final double originDirX, final double originDirY,
            final double originAnchorX, final double originAnchorY, final int targetDir, final double targetDirX,
            final double targetDirY, final double targetAnchorX, final double targetAnchorY,
            final double intermediateX, final double intermediateY, final double arrowOffset) {
        return buildConnector(originDir, originDirX, originDirY, originAnchorX, originAnchorY, targetDir, targetDirX,
                targetDirY, targetAnchorX, targetAnchorY, intermediateX, intermediateY, arrowOffset, false);
    }

    /**
     * Creates a curved-mode connector path between two ports.
     * <p>
     * Like {@link #createConnector}, but only half of {@code arrowOffset} is kept
     * free in front of the target anchor, and the curve through the intermediate
     * point uses a departure handle scaled by the distance to the intermediate
     * point. The resulting path is marked as curved.
     * </p>
     *
     * @param originDir source direction code, not used by the geometry
     * @param originDirX source direction X component
     * @param originDirY source direction Y component
     * @param originAnchorX source anchor X coordinate
     * @param originAnchorY source anchor Y coordinate
     * @param targetDir target direction code, not used by the geometry
     * @param targetDirX target direction X component
     * @param targetDirY target direction Y component
     * @param targetAnchorX target anchor X coordinate
     * @param targetAnchorY target anchor Y coordinate
     * @param intermediateX intermediate X coordinate or {@code Double.NaN}
     * @param intermediateY intermediate Y coordinate or {@code Double.NaN}
     * @param arrowOffset arrow offset, halved in front of the target anchor
     * @return connector path
     */
    public static Shape createCurvedConnector(final int originDir, final double originDirX,
            final double originDirY, final double originAnchorX, final double originAnchorY, final int targetDir,
            final double targetDirX, final double targetDirY, final double targetAnchorX,
            final double targetAnchorY, final double intermediateX, final double intermediateY,
            final double arrowOffset) {
        return buildConnector(originDir, originDirX, originDirY, originAnchorX, originAnchorY, targetDir, targetDirX,
                targetDirY, targetAnchorX, targetAnchorY, intermediateX, intermediateY, arrowOffset, true);
    }

    /**
     * Builds either the straight-mode or the curved-mode connector shape.
     *
     * @param originDir source direction code, not used by the geometry
     * @param originDirX source direction X component
     * @param originDirY source direction Y component
     * @param originAnchorX source anchor X coordinate
     * @param originAnchorY source anchor Y coordinate
     * @param targetDir target direction code, not used by the geometry
     * @param targetDirX target direction X component
     * @param targetDirY target direction Y component
     * @param targetAnchorX target anchor X coordinate
     * @param targetAnchorY target anchor Y coordinate
     * @param intermediateX intermediate X coordinate or {@code Double.NaN}
     * @param intermediateY intermediate Y coordinate or {@code Double.NaN}
     * @param arrowOffset distance kept free in front of the target anchor
     * @param curved whether the path must be built in curved mode
     * @return connector path
     */
    private static Shape buildConnector(final int originDir, final double originDirX, final double originDirY,
            final double originAnchorX, final double originAnchorY, final int targetDir, final double targetDirX,
            final double targetDirY, final double targetAnchorX, final double targetAnchorY,
            final double intermediateX, final double intermediateY, final double arrowOffset, final boolean curved) {
        final var path = new CurvePath(curved);
        path.moveTo(originAnchorX, originAnchorY);

        // targetHeading is null when the target direction is zero or not finite; endHeading is
        // null when the two anchors coincide.
        final double[] targetHeading = normalize(targetDirX, targetDirY);
        final double[] endHeading = normalize(targetAnchorX - originAnchorX, targetAnchorY - originAnchorY);
        // Curved mode keeps only half the offset free. Example: an offset of 10 puts the end 5
        // from the anchor instead of 10.
        final double curveDistance = curved ? arrowOffset / 2.0 : arrowOffset;
        final double endX, endY;
        if (targetHeading != null) {
            endX = targetAnchorX + targetHeading[0] * curveDistance;
            endY = targetAnchorY + targetHeading[1] * curveDistance;
        } else if (endHeading == null) {
            // With coincident anchors and no target direction, the end sits on the anchor and no
            // offset is applied.
            endX = targetAnchorX;
            endY = targetAnchorY;
        } else {
            // Without a target direction the end backs off along the origin-to-target line, so it
            // stops short of the anchor on the near side.
            endX = targetAnchorX - endHeading[0] * curveDistance;
            endY = targetAnchorY - endHeading[1] * curveDistance;
        }

        if (Double.isNaN(intermediateX) || Double.isNaN(intermediateY)) {
            path.lineTo(endX, endY);
            // A zero-length line yields a null heading, so no tangents are stored and the tangent
            // queries fall back to walking the path.
            final double[] segmentHeading = normalize(endX - originAnchorX, endY - originAnchorY);
            path.setTangents(originAnchorX, originAnchorY, segmentHeading, endX, endY, segmentHeading);
        } else {
            // approachHeading points outward from the target anchor; it is negated below to give
            // the direction of travel at the end.
            final double[] approachHeading = targetHeading != null ? targetHeading
                    : endHeading != null ? new double[] { -endHeading[0], -endHeading[1] } : null;
            appendCurveSegment(path, originAnchorX, originAnchorY, originDirX, originDirY, intermediateX,
                    intermediateY, endX, endY, targetAnchorX, targetAnchorY, approachHeading, arrowOffset, curved);
            // The start tangent follows the given origin direction, not the curve's actual
            // departure, and is left unset when that direction is zero.
            path.setTangents(originAnchorX, originAnchorY, normalize(originDirX, originDirY),
                    endX, endY,
                    approachHeading == null ? null : new double[] { -approachHeading[0], -approachHeading[1] });
        }
        return path;
    }

    /**
     * Appends one curved connector segment through the intermediate point.
     *
     * @param path target path being built
     * @param originAnchorX source anchor X coordinate
     * @param originAnchorY source anchor Y coordinate
     * @param originDirX source direction X component
     * @param originDirY source direction Y component
     * @param intermediateX intermediate X coordinate
     * @param intermediateY intermediate Y coordinate
     * @param targetPoleX target arrow-base X coordinate
     * @param targetPoleY target arrow-base Y coordinate
     * @param targetAnchorX target anchor X coordinate
     * @param targetAnchorY target anchor Y coordinate
     * @param targetHeading normalized target approach direction or {@code null}
     * @param arrowHeight connector arrow height used as a shape distance
     * @param curved whether the segment must be built in curved mode
     */
    private static void appendCurveSegment(final Path2D.Double path, final double originAnchorX,
            final double originAnchorY, final double originDirX, final double originDirY, final double intermediateX,
            final double intermediateY, final double targetPoleX, final double targetPoleY,
            final double targetAnchorX, final double targetAnchorY, final double[] targetHeading,
            final double arrowHeight, final boolean curved) {
        final double[] originHeading = normalize(originDirX, originDirY);
        final double legDistance = Math.hypot(targetPoleX - originAnchorX, targetPoleY - originAnchorY);
        // When origin and pole coincide, a straight line is drawn and the intermediate point is
        // ignored, since the handles would have no length to scale from.
        if (legDistance < 1.0E-12) {
            path.lineTo(targetPoleX, targetPoleY);
            return;
        }

        // Both headings are unit vectors, so a dot product below -0.999 means they are within
        // about 2.6 degrees of exactly opposite.
        final boolean oppositeDirections = originHeading != null && targetHeading != null
                && (originHeading[0] * targetHeading[0] + originHeading[1] * targetHeading[1]) < -0.999;
        final double[][] steps = new double[5][2];
        steps[0][0] = originAnchorX;
        steps[0][1] = originAnchorY;
        steps[4][0] = targetPoleX;
        steps[4][1] = targetPoleY;

        final double baseStepLength = legDistance / 4.0;
        // Without an origin heading the handle collapses onto the anchor, so the curve leaves in
        // whatever direction the other points pull it.
        if (originHeading == null) {
            steps[1][0] = originAnchorX;
            steps[1][1] = originAnchorY;
        } else {
            // Curved mode sets the departure handle to half the distance to the intermediate
            // point; straight mode uses a quarter of the leg. Example: a leg of 80 gives 20.
            final double firstStepLength = curved
                    ? Math.hypot(intermediateX - originAnchorX, intermediateY - originAnchorY) / 2.0
                    : baseStepLength;
            steps[1][0] = originAnchorX + originHeading[0] * firstStepLength;
            steps[1][1] = originAnchorY + originHeading[1] * firstStepLength;
        }

        if (targetHeading == null) {
            steps[3][0] = targetPoleX;
            steps[3][1] = targetPoleY;
        } else {
            double lastStepLength = baseStepLength;
            // The last handle is shortened only when the ends face each other and the arrow height
            // exceeds 8. It becomes half the pole-to-intermediate distance, and never exceeds the
            // quarter-leg default.
            if (oppositeDirections && arrowHeight > 8.0) {
                lastStepLength = Math.min(baseStepLength,
                        Math.hypot(intermediateX - targetPoleX, intermediateY - targetPoleY) / 2.0);
            }
            // The heading points outward from the target anchor, so this handle lies beyond the
            // pole and the curve arrives moving along the reversed heading.
            steps[3][0] = targetPoleX + targetHeading[0] * lastStepLength;
            steps[3][1] = targetPoleY + targetHeading[1] * lastStepLength;
        }

        // Estimate the position on the u=0..1 curve that corresponds to the intermediate point
        double u = 0.5;
        // The turn counts as symmetric when the intermediate point lies within 0.001 of the
        // midpoint between origin anchor and pole.
        final boolean symmetricTurn = Math.hypot(intermediateX - ((originAnchorX + targetPoleX) / 2.0),
                intermediateY - ((originAnchorY + targetPoleY) / 2.0)) <= 0.001;
        // Straight mode with an origin heading keeps u = 0.5 unless the ends face each other and
        // the intermediate point is off the midpoint; curved mode always uses the length ratio.
        if (curved || originHeading == null || (oppositeDirections && !symmetricTurn)) {
            final double firstLength = Math.hypot(intermediateX - originAnchorX, intermediateY - originAnchorY);
            final double secondLength = Math.hypot(intermediateX - targetAnchorX, intermediateY - targetAnchorY);
            if (firstLength + secondLength > 1.0E-12) {
                // Keeping u within 0.1..0.9 keeps w2 at least 6 * 0.81 * 0.01 = 0.0486, so the
                // division below never meets zero. Example: first 30 and second 10 give u = 0.1 +
                // 0.8 * 0.75 = 0.7. The second length is measured to the target anchor, not to the
                // pole.
                u = 0.1 + 0.8 * (firstLength / (firstLength + secondLength));
            }
        }

        // Solve for the middle control point so that the quartic Bezier passes
        // through the intermediate point at parameter u.
        final double s = 1.0 - u;
        // Solves B(u) = intermediate for the middle control point alone, since the other four
        // points are already fixed. At u = 0.5 the weights are 1/16, 4/16, 6/16, 4/16 and 1/16, so
        // the middle point carries 6/16 of the position.
        final double w0 = Math.pow(s, 4.0);
        final double w1 = 4.0 * Math.pow(s, 3.0) * u;
        final double w2 = 6.0 * s * s * u * u;
        final double w3 = 4.0 * s * Math.pow(u, 3.0);
        final double w4 = Math.pow(u, 4.0);
        steps[2][0] = (intermediateX - steps[0][0] * w0 - steps[1][0] * w1 - steps[3][0] * w3 - steps[4][0] * w4) / w2;
        steps[2][1] = (intermediateY - steps[0][1] * w0 - steps[1][1] * w1 - steps[3][1] * w3 - steps[4][1] * w4) / w2;

        appendBezier(path, steps);
    }

    /**
     * Samples a quartic Bezier curve at evenly spaced parameters and appends the
     * samples as a chain of cubic segments whose handles are derived from the
     * neighbouring samples.
     *
     * @param path target path being built
     * @param steps the five control points of the quartic Bezier curve
     */
    private static void appendBezier(final Path2D.Double path, final double[][] steps) {
        // 23 segments give 24 samples at u = 0, 1/23, ..., 1, so the ends land exactly on the
        // first and last control points.
        final int segments = 23;
        final int samples = segments + 1;
        final double[][] curve = new double[samples][2];
        for (int i = 0; i < samples; i++) {
            final double uB = i / (double) (samples - 1);
            final double u1B = 1.0 - uB;
            for (int degree = 0; degree < steps.length; degree++) {
                // This is the Bernstein weight C(4, degree) * (1-u)^(4-degree) * u^degree. The
                // sample arrays start at zero, so the sum builds up in place.
                final double basis = quarticCoefficient(degree) * Math.pow(u1B, 4 - degree) * Math.pow(uB, degree);
                curve[i][0] += basis * steps[degree][0];
                curve[i][1] += basis * steps[degree][1];
            }
        }

        for (int i = 0; i < samples - 1; i++) {
            final double[] previous = i == 0 ? curve[1] : curve[i - 1];
            final double[] current = curve[i];
            final double[] next = curve[i + 1];
            final double[] following = i + 2 >= samples ? curve[i] : curve[i + 2];
            // Each sample pair becomes a cubic whose handles are one sixth of the neighbour
            // difference. At i = 0 previous equals next, and on the last segment following equals
            // current. Both outer handles therefore sit on their end points, and walking this path
            // for a tangent falls back to the inner control point.
            path.curveTo(current[0] + (next[0] - previous[0]) / 6.0, current[1] + (next[1] - previous[1]) / 6.0,
                    next[0] - (following[0] - current[0]) / 6.0, next[1] - (following[1] - current[1]) / 6.0,
                    next[0], next[1]);
        }
    }

    /**
     * Returns the quartic Bezier coefficient for one control point.
     *
     * @param index control point index
     * @return binomial coefficient
     */
    private static int quarticCoefficient(final int index) {
        // These are the binomial coefficients C(4, i); only indices 0..4 are valid.
        switch (index) {
            case 0:
            case 4:
                return 1;
            case 1:
            case 3:
                return 4;
            case 2:
                return 6;
            default:
                throw new IllegalArgumentException("Quartic control index out of range.");
        }
    }

    /**
     * Returns the start tangent of a shape.
     * <p>
     * The method scans the shape iterator until it finds the first non-degenerate
     * linear segment or curve segment and returns its entry point with the
     * corresponding direction.
     * </p>
     *
     * @param shape shape to inspect
     * @return {@code [x0, y0, dx, dy]} or {@code null}
     */
    static double[] getStartTangent(Shape shape) {
        return computeTangent(shape, true);
    }

    /**
     * Returns the end tangent of a shape.
     * <p>
     * This mirrors {@link #getStartTangent(Shape)} but uses the last
     * non-degenerate segment in the shape.
     * </p>
     *
     * @param shape shape to inspect
     * @return {@code [x0, y0, dx, dy]} or {@code null}
     */
    static double[] getEndTangent(Shape shape) {
        return computeTangent(shape, false);
    }

    /**
     * Returns whether the shape was built by {@link #createCurvedConnector}.
     *
     * @param shape connector path to inspect
     * @return {@code true} if the shape carries a curved-connector marker
     */
    static boolean isCurvedPath(Shape shape) {
        // Plain shapes and straight-mode CurvePaths both report false.
        return shape instanceof CurvePath curvePath && curvePath.curved;
    }

    /**
     * Shared tangent implementation for both start and end queries.
     * <p>
     * Tangents stored on a {@link CurvePath} are returned directly. Otherwise the
     * shape is walked segment by segment; curve segments prefer their control
     * points when they are not degenerate.
     * </p>
     *
     * @param shape shape to inspect
     * @param fromStart {@code true} for the first tangent, {@code false} for the last
     * @return {@code [x0, y0, dx, dy]} or {@code null}
     */
    private static double[] computeTangent(Shape shape, boolean fromStart) {
        if (shape instanceof CurvePath curvePath) {
            double[] metadata = fromStart ? curvePath.startTangent : curvePath.endTangent;
            if (metadata != null) {
                // Stored tangents are returned as copies, so callers cannot alter the path's
                // fields.
                return metadata.clone();
            }
        }
        PathIterator it = shape.getPathIterator(null);
        double[] tmp = new double[6];
        double startX = 0, startY = 0;
        double curX = 0, curY = 0;
        // Segments before the first SEG_MOVETO are skipped, since there is no current point to
        // measure from.
        boolean hasStart = false;
        double[] result = null;
        while (!it.isDone()) {
            int type = it.currentSegment(tmp);
            double x1 = curX, y1 = curY;
            double dx = 0, dy = 0;
            boolean valid = false;
            if (type == PathIterator.SEG_MOVETO) {
                startX = tmp[0];
                startY = tmp[1];
                curX = startX;
                curY = startY;
                hasStart = true;
            } else if (hasStart && type == PathIterator.SEG_LINETO) {
                x1 = tmp[0];
                y1 = tmp[1];
                dx = x1 - curX;
                dy = y1 - curY;
                valid = true;
            } else if (hasStart && type == PathIterator.SEG_QUADTO) {
                x1 = tmp[2];
                y1 = tmp[3];
                //--Control point is the preferred source when non-degenerate;
                if (fromStart) {
                    dx = tmp[0] - curX;
                    dy = tmp[1] - curY;
                    if (!isSignificant(dx, dy)) {
                        dx = x1 - curX;
                        dy = y1 - curY;
                    }
                } else {
                    // The end direction runs from the control point to the end point; a control
                    // point lying on the end point falls back to the chord.
                    dx = x1 - tmp[0];
                    dy = y1 - tmp[1];
                    if (!isSignificant(dx, dy)) {
                        dx = x1 - curX;
                        dy = y1 - curY;
                    }
                }
                valid = true;
            } else if (hasStart && type == PathIterator.SEG_CUBICTO) {
                x1 = tmp[4];
                y1 = tmp[5];
                if (fromStart) {
                    // For cubics the first control point gives the exact start direction. If it
                    // coincides with the current point the second one is tried, then the chord.
                    dx = tmp[0] - curX;
                    dy = tmp[1] - curY;
                    if (!isSignificant(dx, dy)) {
                        dx = tmp[2] - curX;
                        dy = tmp[3] - curY;
                    }
                    if (!isSignificant(dx, dy)) {
                        dx = x1 - curX;
                        dy = y1 - curY;
                    }
                } else {
                    dx = x1 - tmp[2];
                    dy = y1 - tmp[3];
                    if (!isSignificant(dx, dy)) {
                        dx = x1 - tmp[0];
                        dy = y1 - tmp[1];
                    }
                    if (!isSignificant(dx, dy)) {
                        dx = x1 - curX;
                        dy = y1 - curY;
                    }
                }
                valid = true;
            } else if (hasStart && type == PathIterator.SEG_CLOSE) {
                // A close segment runs back to the subpath start, so a closed shape's last tangent
                // is its closing edge.
                x1 = startX;
                y1 = startY;
                dx = x1 - curX;
                dy = y1 - curY;
                valid = true;
            }
            if (valid) {
                // Zero-length segments still advance the current point but never replace the
                // result.
                if (isSignificant(dx, dy)) {
                    // Start queries report the segment's entry point and end queries its exit
                    // point, so the end tangent sits where the shape stops.
                    double px = fromStart ? curX : x1;
                    double py = fromStart ? curY : y1;
                    result = new double[] { px, py, dx, dy };
                    // For the start the first hit wins; for the end the loop continues and the
                    // last significant segment overwrites earlier ones.
                    if (fromStart) {
                        break;
                    }
                }
                curX = x1;
                curY = y1;
            }
            it.next();
        }
        // Null when the shape has no significant segment, for example when it holds only a move.
        return result;
    }

    /**
     * Tests whether a 2D vector is long enough to serve as a meaningful tangent.
     * <p>
     * Tiny vectors are treated as numerical noise because they would destabilize the
     * final arrow orientation.
     * </p>
     *
     * @param dx x component
     * @param dy y component
     * @return {@code true} if the vector is meaningfully non-zero
     */
    private static boolean isSignificant(double dx, double dy) {
        // Non-finite components are rejected before the length check.
        return Double.isFinite(dx) && Double.isFinite(dy) && Math.hypot(dx, dy) > 1e-12;
    }

    /**
     * Normalizes a vector into a unit vector.
     * <p>
     * The helper rejects NaN or infinite lengths and zero-length vectors, which keeps
     * arrow placement and curve handle creation deterministic.
     * </p>
     *
     * @param dx x component
     * @param dy y component
     * @return normalized {@code [dx, dy]} or {@code null} if invalid
     */
    private static double[] normalize(double dx, double dy) {
        double norm = Math.hypot(dx, dy);
        // Returns a fresh array on each call.
        if (!Double.isFinite(norm) || norm < 1e-12) {
            return null;
        }
        return new double[] { dx / norm, dy / norm };
    }

}
