/*
 * Immutable pixel width and height pair, filled from an image reader's header in MathHtmlRenderer.
 */
package jaltalio;

final class ImageSize {
    private final int width;
    private final int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final int getWidth() {
        return this.width;
    }

    final int getHeight() {
        return this.height;
    }
}
