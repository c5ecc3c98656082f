/*
 * Immutable record of a rendered formula's PNG file and its pixel width and height, which
 * MathHtmlRenderer writes into the img tag.
 */
package jaltalio;

import java.io.File;

final class RenderedFormula {
    private final File file;
    private final int width;
    private final int height;

    RenderedFormula(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    File getFile() {
        return this.file;
    }

    int getWidth() {
        return this.width;
    }

    int getHeight() {
        return this.height;
    }
}
