/*
 * Immutable result of the connector renderer's nearest-approach search: a point on the path, a
 * point on the label box, and the distance stored with them, which shorterApproach compares.
 */
package jaltalio;

import java.awt.geom.Point2D;

final class ClosestApproach {
   private final Point2D shapePoint;
   private final Point2D rectPoint;
   private final double distance;

   ClosestApproach(Point2D shapePoint, Point2D rectPoint, double distance) {
      this.shapePoint = shapePoint;
      this.rectPoint = rectPoint;
      this.distance = distance;
   }

   final Point2D getShapePoint() {
      return this.shapePoint;
   }

   final Point2D getRectPoint() {
      return this.rectPoint;
   }

   final double getDistance() {
      return this.distance;
   }
}
