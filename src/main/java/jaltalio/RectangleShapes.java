/*
 * Plain-rectangle variant of BlockPainter. The outline keeps the requested bounds with square
 * corners, and the shadow is the same rectangle shifted 3 units right and down.
 */
package jaltalio;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class RectangleShapes
extends BlockPainter {
    @Override
    protected Shape roundedRect(double x, double y, double w, double h) {
        return new Rectangle2D.Double(x, y, w, h);
    }

    @Override
    protected Shape shadowShape(double x, double y, double w, double h) {
        return new Rectangle2D.Double(x + 3.0, y + 3.0, w, h);
    }
}
