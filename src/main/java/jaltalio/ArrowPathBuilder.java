package jaltalio;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * Builds arrow paths as connector shapes with an arrow head
 */
public class ArrowPathBuilder 
{
    public static Shape buildArrowPath(Link link) 
    {
        // Convert bundle to primary link
        if (link instanceof LinkBundle)
            link = ((LinkBundle)link).getPrimaryLink();
        
        if (link == null)
            return null;
        
        // Collect values from attributes
        double[] sourceValues = toDoubleArray(link.getSourcePosition());
        double[] destValues = toDoubleArray(link.getTargetPosition());
        if (sourceValues == null || destValues == null)
            return null;
        
        int sourcePortSide = 0;
        double sourceXCoordinate = 0.0;
        double sourceYCoordinate = 0.0;
        double sourceXPortDistance = 0.0;
        double sourceYPortDistance = 0.0;
        // With six or more values the one at index 3 is not read and the port distances come from
        // indices 4 and 5; with exactly five they come from indices 3 and 4, as in [side, x, y,
        // dx, dy].
        if (sourceValues.length >= 6) {
            sourcePortSide = (int)sourceValues[0];
            sourceXCoordinate = sourceValues[1];
            sourceYCoordinate = sourceValues[2];
            sourceXPortDistance = sourceValues[4];
            sourceYPortDistance = sourceValues[5];
        } else if (sourceValues.length == 5) {
            sourcePortSide = (int)sourceValues[0];
            sourceXCoordinate = sourceValues[1];
            sourceYCoordinate = sourceValues[2];
            sourceXPortDistance = sourceValues[3];
            sourceYPortDistance = sourceValues[4];
        } else {
            // An empty path instead of null, so the caller still gets a shape, one that draws
            // nothing.
            return new Path2D.Double();
        }
        
        int destPortSide = 0;
        double destXCoordinate = 0.0;
        double destYCoordinate = 0.0;
        double destXPortDistance = 0.0;
        double destYPortDistance = 0.0;
        if (destValues.length >= 6) {
            destPortSide = (int)destValues[0];
            destXCoordinate = destValues[1];
            destYCoordinate = destValues[2];
            destXPortDistance = destValues[4];
            destYPortDistance = destValues[5];
        } else if (destValues.length == 5) {
            destPortSide = (int)destValues[0];
            destXCoordinate = destValues[1];
            destYCoordinate = destValues[2];
            destXPortDistance = destValues[3];
            destYPortDistance = destValues[4];
        } else {
            return new Path2D.Double();
        }

        // Stays NaN when the link has no position attribute or its array has fewer than two
        // values; GraphicsUtil receives NaN unchanged in that case.
        double arrowX = Double.NaN;
        double arrowY = Double.NaN;
        Attribute arrowAttr = link.getPosition();
        if (arrowAttr != null) {
            NumericArray arrow = (NumericArray)arrowAttr.getValue();
            if (arrow.values.length >= 2) {
                arrowX = arrow.values[0].doubleValue();
                arrowY = arrow.values[1].doubleValue();
            }
        }
        
        // Arrow size
        double size = 8.0;
        // A missing or unparsable arrowSize keeps the default of 8. For example, "12" makes a
        // straight link's arrow head use 12 and 3, and a curved link's bar marker use 6 and 3.
        String arrowSize = link.getProperty("arrowSize");
        if (arrowSize != null) {
            try {
                size = Double.parseDouble(arrowSize);
            } catch (NumberFormatException nex) {}
        }
        
        // Compute arrow path
        Shape arrowPath;
        boolean isCurvedLink = link instanceof CurvedLink;
        arrowPath = isCurvedLink ? GraphicsUtil.createCurvedConnector(sourcePortSide, sourceXCoordinate,
                sourceYCoordinate, sourceXPortDistance, sourceYPortDistance,
                destPortSide, destXCoordinate, destYCoordinate, destXPortDistance,
                destYPortDistance, arrowX, arrowY, size) :
                GraphicsUtil.createConnector(sourcePortSide, sourceXCoordinate,
                        sourceYCoordinate, sourceXPortDistance, sourceYPortDistance,
                        destPortSide, destXCoordinate, destYCoordinate, destXPortDistance,
                        destYPortDistance, arrowX, arrowY, size);

        Path2D.Double path = new Path2D.Double();
        // Include the connector in the path
        path.append(arrowPath, false);

        // Arrow head
        Shape arrowHead = isCurvedLink ?
                GraphicsUtil.createBarMarker(arrowPath, size / 2.0, size / 4.0) :
                GraphicsUtil.createArrowHead(arrowPath, size, size / 4.0);

        // Without a marker the result holds only the connector.
        if (arrowHead == null)
            return path;

        // Passing false keeps the marker as its own subpath, so no line segment joins the
        // connector's last point to the marker's first point.
        path.append(arrowHead, false);
            
        return path;
    }
    
    /**
     * Returns null for a missing attribute; otherwise copies each number of its NumericArray, in
     * order, into a new double array.
     */
    private static double[] toDoubleArray(Attribute value) 
    {
        if (value == null)
            return null;
        
        NumericArray array = (NumericArray)value.getValue();
        double[] ret = new double[array.values.length];
        for (int i = 0; i < array.values.length; i++)
        {
            ret[i] = array.values[i].doubleValue();
        }
        
        return ret;
    }
}
