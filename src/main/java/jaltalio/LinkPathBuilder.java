package jaltalio;

import com.garravik.module.util.Pair;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Builds link line paths as polylines ending in an arrow head
 */
public class LinkPathBuilder 
{
    /**
     * Construct a link path as a series of line segments from the source
     * port to the target port, followed by the arrow head.
     */
    public static Shape buildLinePath(BlockElement block) 
    {
        // The path is built only when both ends resolve to a block, an attribute and a located
        // port; any missing piece returns null rather than a partial path.
        Path2D.Double path = new Path2D.Double();
        
        // we need about 8 px to get to the arrow
        final double distance = 8.0;
        
        // Get source block, if exists
        if (block.getSourceGraphic() == null)
            return null;

        // Get source port, if exists
        Attribute sourceAttr = block.getSourceAttribute();
        if (sourceAttr == null)
            return null;
        
        // Locate source port
        PortLocator sourceLocator = new PortLocator(block.getSourceGraphic());
        sourceLocator.update();

        // Source and target ports are found by the key of their attribute value, through locate
        // and locateTarget respectively.
        Pair<Port, Point> sourcePair = sourceLocator.locate(sourceAttr.getValue().getKey());
        if (sourcePair == null)
            return null;

        Rectangle2D.Double sourceBlockRect = sourceLocator.getBounds();
        
        // Get target block, if exists
        if (block.getTargetGraphic() == null)
            return null;

        // Get target port, if exists
        Attribute destAttr = block.getTargetAttribute();
        if (destAttr == null)
            return null;
        
        // Locate target port
        PortLocator targetLocator = new PortLocator(block.getTargetGraphic());
        targetLocator.update();

        Pair<Port,Point> targetPair = targetLocator.locateTarget(destAttr.getValue().getKey());
        if (targetPair == null)
            return null;
        
        Rectangle2D.Double targetBlockRect = targetLocator.getBounds();
        
        // Start path
        Point sourcePoint = sourcePair.second;
        int x = sourcePoint.x;
        int y = sourcePoint.y;

        // Move to source position, draw stub to connection
        switch (sourcePair.first.getConstraint()) {
        case EAST:
            path.moveTo(sourceBlockRect.getMaxX(), y);
            break;
        case NORTH:
            path.moveTo(x, sourceBlockRect.getY());
            break;
        case SOUTH:
            path.moveTo(x, sourceBlockRect.getMaxY());
            break;
        case WEST:
            path.moveTo(sourceBlockRect.getX(), y);
            break;
        }
        path.lineTo(x, y);
        
        // Draw segments
        double xSeg = x;
        double ySeg = y;
        // Bendpoints are offsets added up from the source port, e.g. port (10,20) with bends
        // (5,0),(0,7) visits (15,20) then (15,27).
        for (Bendpoint bend: block.getRoute().getBendpoints()) {
            path.lineTo(xSeg + bend.dx, ySeg + bend.dy);
            xSeg += bend.dx;
            ySeg += bend.dy;
        }
        
        // Draw stub into target for arrowhead closure
        Point targetPoint = targetPair.second;
        x = targetPoint.x;
        y = targetPoint.y;

        // Remember the insertion point of the arrow
        Point2D.Double arrowPoint = null;
        
        // arrowPoint sits distance (8) outside the target edge and the stub ends 7 beyond it. For
        // EAST with maxX 100 this gives arrowPoint x=108 and a stub end at x=115. The path reaches
        // the stub end and then comes back to arrowPoint.
        switch (targetPair.first.getConstraint()) {
        case EAST:
            arrowPoint = new Point2D.Double(
                    targetBlockRect.getMaxX() + distance, y);
            x = (int)(targetBlockRect.getMaxX() + distance + 7.0);
            break;
        case NORTH:
            arrowPoint = new Point2D.Double(x, targetBlockRect.getY() - distance);
            y = (int)(targetBlockRect.getY() - distance - 7.0);
            break;
        case SOUTH:
            arrowPoint = new Point2D.Double(x, targetBlockRect.getMaxY() + distance);
            y = (int)(targetBlockRect.getMaxY() + distance + 7.0);
            break;
        case WEST:
            arrowPoint = new Point2D.Double(
                    targetBlockRect.getX() - distance, y);
            x = (int)(targetBlockRect.getX() - distance - 7.0);
            break;
        }
        
        path.lineTo(x, y);
        // arrowPoint is set only by the four cases above.
        path.lineTo(arrowPoint.x, arrowPoint.y);
        
        // Draw arrow head
        switch (targetPair.first.getConstraint()) {
        case EAST:
            path.lineTo(arrowPoint.x, arrowPoint.y - 0.5 * distance);
            path.lineTo(arrowPoint.x - distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y + 0.5 * distance);
            path.lineTo(arrowPoint.x, arrowPoint.y);
            break;
        case NORTH:
            path.lineTo(arrowPoint.x - 0.5 * distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y + distance);
            path.lineTo(arrowPoint.x + 0.5 * distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y);
            break;
        case SOUTH:
            path.lineTo(arrowPoint.x - 0.5 * distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y - distance);
            path.lineTo(arrowPoint.x + 0.5 * distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y);
            break;
        case WEST:
            path.lineTo(arrowPoint.x, arrowPoint.y - 0.5 * distance);
            path.lineTo(arrowPoint.x + distance, arrowPoint.y);
            path.lineTo(arrowPoint.x, arrowPoint.y + 0.5 * distance);
            path.lineTo(arrowPoint.x, arrowPoint.y);
            break;
        }
        
        return path;
    }
}
