package jaltalio;

import java.awt.Color;

/**
 * Backdrop colours of the floating viewer toolbars, for the light and the dark theme.
 */
public interface ToolbarColors
{
	public static final Color lightFill = new Color(235, 235, 235, 220);
	public static final Color darkFill = new Color(60, 63, 65, 220);
}
