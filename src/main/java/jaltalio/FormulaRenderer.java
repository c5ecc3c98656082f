/*
 * Turns a LaTeX string into a transparent PNG in a temporary file and returns the file with its
 * pixel size. The library lays out the formula at the given font size, and the result is painted
 * into an image enlarged by the scale factor. Any failure is rethrown unchanged.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

final class FormulaRenderer {
    RenderedFormula renderFormula(String tex, float fontSize, double scale) {
        try {
            TeXFormula formula = new TeXFormula(tex);
            TeXIcon icon = formula.createTeXIcon(0, fontSize);
            // Insets are top, left, bottom, right. They add 8 and 9 pixels of room above and below
            // and 1 at each side, and all of it counts in the icon's size.
            icon.setInsets(new Insets(8, 1, 9, 1));
            // An empty formula can give a zero size, and clamping to 1 keeps the image
            // constructor, which rejects zero dimensions, from failing.
            int width = icon.getIconWidth() > 0 ? icon.getIconWidth() : 1;
            int height = icon.getIconHeight() > 0 ? icon.getIconHeight() : 1;
            // Example: a 50 by 20 icon at scale 1.5 gives a 75 by 30 image.
            int renderWidth = Math.max(1, (int)Math.round(width * scale));
            int renderHeight = Math.max(1, (int)Math.round(height * scale));
            BufferedImage image = new BufferedImage(renderWidth, renderHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            try {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                graphics.setColor(new Color(0, 0, 0, 0));
                graphics.fillRect(0, 0, renderWidth, renderHeight);
                // Scaling the graphics rather than the font lets the icon paint in its own units
                // and still fill the enlarged image.
                graphics.scale(scale, scale);
                icon.paintIcon(null, graphics, 0, 0);
            }
            finally {
                graphics.dispose();
            }
            // Each call creates a new file, which is removed only when the JVM exits, so the path
            // stays valid for HTML that points at it.
            File file = File.createTempFile("math_", ".png");
            file.deleteOnExit();
            ImageIO.write(image, "png", file);
            return new RenderedFormula(file, renderWidth, renderHeight);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, reaches the caller as itself rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
