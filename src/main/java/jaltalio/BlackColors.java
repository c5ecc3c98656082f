package jaltalio;

import java.awt.Color;

/**
 * Convenience definitions for use of black colors, when only shades of black are required.
 */
public interface BlackColors
{
    /**
     * Outline and fill share one value but can be changed separately.
     */
    public static final Color outline = Color.BLACK;
    public static final Color fill = Color.BLACK;
}
