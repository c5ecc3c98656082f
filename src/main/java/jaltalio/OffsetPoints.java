package jaltalio;

import java.awt.geom.Point2D;

/**
 * Convenience definitions for offsets.
 */
public interface OffsetPoints
{
    /** Offset up and to the left. */
    public static final Point2D offset = new Point2D.Double(-10, -15);
}
