package jaltalio;

import java.awt.Color;

/**
 * Convenience definitions for use of blue colors.
 */
public interface BlueColors
{
    /**
     * Fill and border use the same blue, RGB 74/84/154.
     */
    public static final Color selectionFill = new Color(74, 84, 154);
    public static final Color selectionBorder = new Color(74, 84, 154);
}
