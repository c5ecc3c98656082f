package jaltalio;

import java.awt.Graphics2D;

/**
 * Implementations such as BlockPainter cast marker to their own type. Passing the wrong type
 * throws ClassCastException.
 */
public interface Painter {

    /**
     * Draws an object onto the specified graphics surface.
     *
     * @param marker specification to draw
     * @param graphics 2D graphics target
     * @param options rendering options
     */
    public void paint(Object marker, Graphics2D graphics, ViewportOptions options);

}
