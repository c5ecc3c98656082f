package jaltalio;

import java.awt.geom.Path2D;

/** Runtime AWT path extended with connector endpoint tangents. */
final class CurvePath extends Path2D.Double {
  /**
   * Set once at construction and read by isCurvedPath.
   */
  final boolean curved;
  /** Departure tangent as {@code [x, y, dx, dy]}; {@code null} if not set. */
  double[] startTangent;
  /** Arrival tangent as {@code [x, y, dx, dy]}; {@code null} if not set. */
  double[] endTangent;

  CurvePath(final boolean curved) { this.curved = curved; }

  /** Stores the departure and arrival tangents; a {@code null} heading leaves that tangent unchanged. */
  final void setTangents(
      final double originAnchorX,
      final double originAnchorY,
      final double[] originHeading,
      final double targetAnchorX,
      final double targetAnchorY,
      final double[] targetHeading) {
    // Each heading is copied into a new array, so later changes to the passed array do not reach
    // the stored tangent.
    if (originHeading != null) startTangent = new double[] {
      originAnchorX, originAnchorY, originHeading[0], originHeading[1] };
    if (targetHeading != null) endTangent = new double[] {
      targetAnchorX, targetAnchorY, targetHeading[0], targetHeading[1] };
  }
}
