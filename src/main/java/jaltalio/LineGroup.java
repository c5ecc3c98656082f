/*
 * Immutable bundle of transition segments, state markers, junction labels and ports, with an
 * optional bounding box and a fill color. Each list is copied into an unmodifiable one, so later
 * changes to the caller's lists are not seen here.
 */
package jaltalio;

import java.awt.Color;
import java.util.List;

public final class LineGroup {
   /**
    * Fill used when the constructor is given null.
    */
   public static final Color defaultColor = new Color(255, 245, 225);
   private final BoundingBox bounds;
   private final List segments;
   private final List markers;
   private final List labels;
   private final List ports;
   private final Color fill;

   public LineGroup(BoundingBox bounds, List segments, List markers, List labels, List ports, Color fill) {
      this.bounds = bounds;
      // List.copyOf throws NullPointerException if a list holds a null element; a null list
      // becomes empty.
      this.segments = segments == null ? List.of() : List.copyOf(segments);
      this.markers = markers == null ? List.of() : List.copyOf(markers);
      this.labels = labels == null ? List.of() : List.copyOf(labels);
      this.ports = ports == null ? List.of() : List.copyOf(ports);
      this.fill = fill == null ? defaultColor : fill;
   }

   /**
    * Builds a group without bounds, so hasBounds returns false.
    */
   public static LineGroup of(List segments, List markers, List labels, List ports, Color fill) {
      return new LineGroup((BoundingBox)null, segments, markers, labels, ports, fill);
   }

   public BoundingBox getBounds() {
      return this.bounds;
   }

   public List<TransitionSpec> getSegments() {
      return this.segments;
   }

   public List<StateSpec> getMarkers() {
      return this.markers;
   }

   public List<Junction> getLabels() {
      return this.labels;
   }

   public List<PortSpec> getPorts() {
      return this.ports;
   }

   public Color getFill() {
      return this.fill;
   }

   public boolean hasBounds() {
      return this.bounds != null;
   }

   /**
    * Counts segments whose arrow text equals the given text and whose label style is STANDARD;
    * null or empty text returns 0 without scanning.
    */
   public int countStandardSegments(String arrowText) {
      if (arrowText != null && !arrowText.isEmpty()) {
         int count = 0;

         for (TransitionSpec segment : (List<TransitionSpec>) this.segments) {
            if (arrowText.equals(segment.getArrowText()) && BaselineShift.STANDARD.equals(segment.getLabelStyle())) {
               ++count;
            }
         }

         return count;
      } else {
         return 0;
      }
   }
}
