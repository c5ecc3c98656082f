/*
 * Immutable rendering options: padding, whether to fit the viewport, whether arrowheads scale, and
 * the provider that resolves resource paths. ConnectorRenderer reads the arrowhead flag and
 * SimulinkResourceResolver reads the provider.
 */
package jaltalio;

public final class ViewportOptions {
    private final double padding;
    private final boolean fitToViewport;
    private final boolean scaleArrowheads;
    private final PathResolver resourceProvider;

    /**
     * Rejects negative padding; a null provider is replaced by PathResolver.none().
     */
    public ViewportOptions(double padding, boolean fitToViewport, boolean scaleArrowheads, PathResolver resourceProvider) {
        if (padding < 0.0) {
            throw new IllegalArgumentException("Viewport padding must not be negative.");
        }
        resourceProvider = resourceProvider == null ? PathResolver.none() : resourceProvider;
        this.padding = padding;
        this.fitToViewport = fitToViewport;
        this.scaleArrowheads = scaleArrowheads;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Defaults to padding 10, with fitting to the viewport and scaled arrowheads both on.
     */
    public static ViewportOptions withDefaults(PathResolver resolver) {
        return new ViewportOptions(10.0, true, true, resolver);
    }

    public double getPadding() {
        return padding;
    }

    public boolean isFitToViewport() {
        return fitToViewport;
    }

    public boolean isScaleArrowheads() {
        return scaleArrowheads;
    }

    public PathResolver getResourceProvider() {
        return resourceProvider;
    }
}
