/*
 * Asks IconLoader for an icon file that does not exist and checks it still gets a 24-by-24 image,
 * matching the 24 in the requested name, whose centre pixel is fully transparent.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class IconLoaderTest {

	@Test
	void missingIconIsBlankPlaceholderOfItsSize() {
		ImageIcon icon = IconLoader.load("no_such_icon_24.png");
		assertEquals(24, icon.getIconWidth());
		assertEquals(24, icon.getIconHeight());
		// Shifting the ARGB value right by 24 leaves the alpha byte; 0 means fully transparent.
		assertEquals(0, ((BufferedImage) icon.getImage()).getRGB(12, 12) >>> 24);
	}
}
