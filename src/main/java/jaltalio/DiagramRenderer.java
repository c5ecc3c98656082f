/*
 * Composes a LineGroup onto a Graphics2D in layers: states sorted so parents come before children,
 * then segments, junctions and ports, each layer painted over the one before. Parent links are
 * found by looking up a state's description among the state names, and that lookup drives both the
 * drawing order and a compounded transparency for states under editable ancestors. Each element
 * kind goes to its own painter instance kept for the renderer's lifetime, and antialiasing is
 * switched on the caller's surface from the viewport options before anything is drawn.
 */
package jaltalio;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws state diagrams onto a supplied Graphics2D surface.
 * This class is responsible for scene composition (ordering + alpha rules).
 */
public final class DiagramRenderer {

    /**
     * One painter per element kind, created once and reused on every render call.
     */
    private final ConnectorRenderer connectorPainter = new ConnectorRenderer();
    private final Painter blockPainter = new BlockPainter();
    private final Painter rectanglePainter = new RectangleShapes();
    private final Painter notePainter = new JunctionShapeRenderer();
    private final Painter groupPainter = new ImageShapeRenderer();
    private final Painter fallbackPainter = new ShadowBoxRenderer();
    private final Painter portPainter = new VertexRenderer();

    /**
     * Renders all states (parents before children), then segments, junctions and ports of the group.
     */
    public void render(LineGroup group, Graphics2D g, ViewportOptions options) {
        // The hints are set on the caller's Graphics2D and remain after render returns.
        applyHints(g, options);

        Map<String, StateSpec> specLookup = new HashMap<>();
        for (StateSpec spec : group.getMarkers()) {
            // States are keyed by name, so a later state with a duplicate name replaces the
            // earlier one as a parent target.
            specLookup.put(spec.getName(), spec);
        }

        List<StateSpec> ordered = new ArrayList<>();
        for (StateSpec spec : group.getMarkers()) {
            ordered.add(spec);
        }

        // Sorting by parent depth draws parents before children so nested states paint over their
        // containers; List.sort is stable, so states of equal depth keep the group's order.
        ordered.sort(Comparator.comparingInt(item -> computeDepth(item, specLookup)));

        for (StateSpec spec : ordered) {
            if (spec.isSelectable()) {
                // Selectable states skip the alpha logic; invisible ones with a nonempty tooltip
                // go to one painter, all others to the fallback.
                if (!spec.isVisible() && !spec.getTooltip().isEmpty()) {
                    groupPainter.paint(spec, g, options);
                } else {
                    fallbackPainter.paint(spec, g, options);
                }
            } else {
                drawBlock(spec, g, options, computeAlpha(spec, specLookup));
            }
        }

        for (TransitionSpec segment : group.getSegments()) {
            // The count the group reports for this segment's arrow text is handed to the connector
            // painter as its offset.
            int offset = group.countStandardSegments(segment.getArrowText());
            connectorPainter.drawConnectorAt(segment, g, options, offset);
        }

        for (Junction junction : group.getLabels()) {
            notePainter.paint(junction, g, options);
        }

        for (PortSpec port : group.getPorts()) {
            portPainter.paint(port, g, options);
        }
    }

    private void drawBlock(StateSpec spec, Graphics2D g, ViewportOptions options, float alpha) {
        Graphics2D graphics = g;
        try {
            // A copy is only made for translucent drawing, so opaque states draw directly on the
            // caller's surface and only the copy is disposed.
            if (alpha < 1.0f) {
                graphics = (Graphics2D) g.create();
                graphics.setComposite(AlphaComposite.SrcOver.derive(alpha));
            }
            if (spec.getShape() == BoxShape.RECTANGLE) {
                rectanglePainter.paint(spec, graphics, options);
            } else {
                blockPainter.paint(spec, graphics, options);
            }
        } finally {
            if (graphics != g) {
                graphics.dispose();
            }
        }
    }

    private float computeAlpha(StateSpec spec, Map<String, StateSpec> lookup) {
        float alpha = 1.0f;
        Set<String> visited = new HashSet<>();
        StateSpec cursor = spec;
        // Each editable state on the chain from this state up to the root multiplies alpha by 0.4,
        // e.g. an editable state inside an editable parent gets 0.16; the visited set stops on
        // cyclic parent links.
        while (cursor != null && visited.add(cursor.getName())) {
            if (cursor.isEditable()) {
                alpha *= 0.4f;
            }
            cursor = findParent(cursor, lookup);
        }
        return alpha;
    }

    private int computeDepth(StateSpec spec, Map<String, StateSpec> lookup) {
        int depth = 0;
        Set<String> visited = new HashSet<>();
        StateSpec cursor = spec;
        // Counts parent hops up to the root; the walk ends once a name repeats, so a cycle still
        // yields a finite depth.
        while (cursor != null && visited.add(cursor.getName())) {
            StateSpec parent = findParent(cursor, lookup);
            if (parent == null) {
                break;
            }
            depth++;
            cursor = parent;
        }
        return depth;
    }

    private static StateSpec findParent(StateSpec spec, Map<String, StateSpec> lookup) {
        // The description holds the parent's name; null, empty or unknown names make the state
        // top-level.
        String description = spec.getDescription();
        if (description == null || description.isEmpty()) {
            return null;
        }
        return lookup.get(description);
    }

    private void applyHints(Graphics2D g, ViewportOptions options) {
        // Both antialiasing hints follow fitToViewport together.
        Object antialias = options.isFitToViewport() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        Object text = options.isFitToViewport() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialias);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, text);
    }
}
