/*
 * Static helper that lists the installed font families once and caches whether Arial is among
 * them.
 */
package jaltalio;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

/**
 * Font availability checks for rendering model text.
 */
public final class FontSupport
{
	/**
	 * Null until the first call; reads and writes happen under the class lock of the synchronized
	 * method.
	 */
	private static Boolean arialAvailable;

	private FontSupport()
	{
	}

	/**
	 * @return true when the Arial family is installed; checked once and remembered
	 */
	public static synchronized boolean isArialAvailable()
	{
		if (arialAvailable == null)
			arialAvailable = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames()).contains("Arial");
		return arialAvailable;
	}
}
