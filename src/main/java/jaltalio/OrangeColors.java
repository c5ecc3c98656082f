package jaltalio;

import java.awt.Color;

/**
 * Convenience definitions for use of orange colors, when only shades of orange are required.
 */
public interface OrangeColors
{
    /**
     * Dark burnt orange, RGB 174/84/0, for highlighted elements.
     */
    public static final Color highlight = new Color(174, 84, 0);
}
