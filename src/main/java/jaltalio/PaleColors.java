package jaltalio;

import java.awt.Color;

/**
 * Convenience definitions for use of pale colors.
 */
public interface PaleColors
{
    /**
     * Warm near-white tone, RGB 255/245/225, for background areas.
     */
    public static final Color background = new Color(255, 245, 225);
}
