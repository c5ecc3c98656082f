/*
 * Builds a Batik graphics tree for an SVG document and returns the primitive bounds of its root as
 * a BoundingBox. One bridge context, set to the static state, is reused for every computeBounds
 * call until dispose releases it.
 */
package jaltalio;

import java.awt.geom.Rectangle2D;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Document;

final class SvgBoundsCalculator {
   /**
    * A 1 by 1 box at the origin, returned when the tree is empty or its bounds are null or not
    * finite.
    */
   private static final BoundingBox emptyBounds = new BoundingBox((double)0.0F, (double)0.0F, (double)1.0F, (double)1.0F);
   private final UserAgentAdapter userAgent = new UserAgentAdapter();
   private final GVTBuilder builder = new GVTBuilder();
   private final BridgeContext context;
   private boolean disposed;

   SvgBoundsCalculator() {
      this.context = new BridgeContext(this.userAgent);
      this.context.setDynamicState(0);
   }

   BoundingBox computeBounds(Document document) {
      GraphicsNode node = this.builder.build(this.context, document);
      Rectangle2D bounds = node == null ? null : node.getPrimitiveBounds();
      return bounds != null && Double.isFinite(bounds.getMinX()) && Double.isFinite(bounds.getMinY()) && Double.isFinite(bounds.getMaxX()) && Double.isFinite(bounds.getMaxY()) ? new BoundingBox(bounds.getX(), bounds.getY(), Math.max((double)1.0F, bounds.getWidth()), Math.max((double)1.0F, bounds.getHeight())) : emptyBounds;
   }

   /**
    * Calls after the first do nothing, so the context is disposed only once.
    */
   void dispose() {
      if (!this.disposed) {
         this.disposed = true;
         this.context.dispose();
      }
   }
}
