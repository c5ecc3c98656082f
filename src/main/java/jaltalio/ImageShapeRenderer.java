/*
 * Paints a state as a boxed picture: an optional rotation and drop shadow, a fill, the picture
 * itself, then an outline. The picture's path comes from the state's tooltip and the resolver
 * turns it into a resource. Raster formats are read through ImageIO, and SVG is rendered through
 * Batik and scaled to the box. A missing path, an unresolvable resource, or any read or render
 * failure falls back to a drawn placeholder labelled with the file name. All drawing happens on
 * copies of the passed graphics, so the caller's transform and colours stay unchanged.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Optional;

import javax.imageio.ImageIO;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;

public class ImageShapeRenderer implements Painter {
  /**
   * Turns an image path taken from the state into a resource, using the viewport options.
   */
  private final SimulinkResourceResolver resolver;

  public ImageShapeRenderer() {
    this(new SimulinkResourceResolver());
  }

  ImageShapeRenderer(SimulinkResourceResolver resolver) {
    this.resolver = resolver;
  }

  public void drawImageShape(StateSpec state, Graphics2D image, ViewportOptions options) {
    // Works on a copy so the rotation, colours and stroke set below do not leak into the caller's
    // graphics; the finally block disposes it.
    Graphics2D graphics = (Graphics2D) image.create();
    try {
      double x = state.getBounds().getX();
      double y = state.getBounds().getY();
      double width = state.getBounds().getWidth();
      double height = state.getBounds().getHeight();

      // The corner radius value is used as a rotation angle in degrees about the centre of the
      // bounds; zero skips the transform.
      if (state.getCornerRadius() != 0.0) {
        graphics.rotate(Math.toRadians(state.getCornerRadius()), state.getBounds().getCenterX(),
            state.getBounds().getCenterY());
      }

      // Soft drop shadow made of three offset translucent layers
      if (state.isEnabled()) {
        // The layers step from offset 5 with alpha 15 to offset 3 with alpha 35, each one pixel
        // smaller, so the shadow darkens towards the box edge.
        graphics.setColor(new Color(0, 0, 0, 15));
        graphics.fill(new Rectangle2D.Double(x + 5, y + 5, width + 2, height + 2));
        graphics.setColor(new Color(0, 0, 0, 25));
        graphics.fill(new Rectangle2D.Double(x + 4, y + 4, width + 1, height + 1));
        graphics.setColor(new Color(0, 0, 0, 35));
        graphics.fill(new Rectangle2D.Double(x + 3, y + 3, width, height));
      }

      if (state.getStyle().getFillColor() != null) {
        graphics.setColor(state.getStyle().getFillColor());
        graphics.fill(new Rectangle2D.Double(x, y, width, height));
      }

      // The picture is painted after the fill and before the outline, so the outline stays on top
      // of it.
      paintImage(state, x, y, width, height, graphics, options);

      if (state.getStyle().getStrokeColor() != null) {
        graphics.setColor(state.getStyle().getStrokeColor());
        // A zero or negative stroke width falls back to one pixel.
        float strokeWidth = state.getStyle().getStrokeWidth() > 0 ? state.getStyle().getStrokeWidth() : 1.0f;
        graphics.setStroke(new BasicStroke(strokeWidth));
        graphics.draw(new Rectangle2D.Double(x, y, width, height));
      }
    } finally {
      graphics.dispose();
    }
  }

  /**
   * Chooses one of three outcomes: a placeholder, SVG through Batik, or raster through ImageIO.
   * Any exception from reading or rendering is caught, so every path that does not draw an image
   * ends in a placeholder.
   */
  private void paintImage(StateSpec state, double x, double y, double width, double height,
      Graphics2D g, ViewportOptions options) {
    // The tooltip text is taken as the image path.
    String original = state.getTooltip();
    if (original == null || original.isEmpty()) {
      paintPlaceholder(x, y, width, height, g, "No Image Path");
      return;
    }
    Optional<ResolvedResource> resolved = resolver.resolveResource(original, options);
    // An unresolvable path shows only its last segment, not the full path.
    if (resolved.isEmpty()) {
      paintPlaceholder(x, y, width, height, g, baseName(original));
      return;
    }
    ResolvedResource resource = resolved.get();
    try {
      if (resource.isSvg()) {
        paintSvg(resource, x, y, width, height, g);
        return;
      }
      try (InputStream stream = resource.openStream()) {
        // ImageIO.read returns null when no reader handles the stream, and that case falls through
        // to the placeholder.
        BufferedImage image = ImageIO.read(stream);
        if (image != null) {
          // Coordinates are rounded and the image is stretched to the box with no aspect-ratio
          // correction; for example, x 10.6 becomes 11.
          g.drawImage(image, (int) Math.round(x), (int) Math.round(y),
              (int) Math.round(width), (int) Math.round(height), null);
          return;
        }
      }
    } catch (Exception ignore) {
    }
    // Unreadable or failed image: show a placeholder with the file name
    paintPlaceholder(x, y, width, height, g, baseName(original));
  }

  /**
   * Parses the resource as an SVG document, builds a static graphics tree with a restricted user
   * agent, and paints it scaled into the box. Parse errors are rethrown unchecked, so the catch in
   * paintImage shows the placeholder.
   */
  private void paintSvg(ResolvedResource resource, double x, double y, double width, double height,
      Graphics2D g) {
    String parser = XMLResourceDescriptor.getXMLParserClassName();
    SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
    // A synthetic file URI under a fixed prefix gives the document a base URI built from the
    // resource path.
    String uri = "file:/__slx__/" + resource.getPath();
    Document document;
    try (InputStream stream = resource.openStream()) {
      document = factory.createDocument(uri, stream);
    } catch (Exception e) {
      throw rethrowUnchecked(e);
    }
    // The restricted agent refuses scripts and non-data external resources while the tree is
    // built.
    RestrictedSvgUserAgent userAgent = new RestrictedSvgUserAgent();
    DocumentLoader loader = new DocumentLoader(userAgent);
    BridgeContext context = new BridgeContext(userAgent, loader);
    // STATIC builds the tree without scripting or animation support.
    context.setDynamicState(BridgeContext.STATIC);
    try {
      GVTBuilder builder = new GVTBuilder();
      GraphicsNode node = builder.build(context, document);
      Rectangle2D bounds = node.getPrimitiveBounds();
      // Without positive bounds the content cannot be scaled, so it is painted in its own
      // coordinates; the negated comparisons also catch NaN.
      if (bounds == null || !(bounds.getWidth() > 0) || !(bounds.getHeight() > 0)) {
        node.paint(g);
        return;
      }
      // Scale the SVG content so its bounds fill the target rectangle
      Graphics2D dest = (Graphics2D) g.create();
      try {
        dest.translate(x, y);
        // The transforms apply to points in reverse order: shift the content origin to zero,
        // scale, then move into the box. For example, bounds (10,20,50,25) drawn into box
        // (100,100,200,100) map point (10,20) to (100,100) and point (60,45) to (300,200).
        dest.scale(width / bounds.getWidth(), height / bounds.getHeight());
        dest.translate(-bounds.getX(), -bounds.getY());
        node.paint(dest);
      } finally {
        dest.dispose();
      }
    } finally {
      // Releases the bridge context even when building or painting throws.
      context.dispose();
    }
  }

  /**
   * Accepts either slash style: C:\img\a.png gives a.png. A path without slashes is returned
   * whole.
   */
  private String baseName(String path) {
    String normalised = path.replace('\\', '/');
    int slash = normalised.lastIndexOf('/');
    return slash >= 0 ? normalised.substring(slash + 1) : normalised;
  }

  /**
   * Draws a gradient box with a border, a picture icon when there is room, and a truncated label
   * near the bottom. All settings go to a copy that is disposed at the end.
   */
  private void paintPlaceholder(double x, double y, double width, double height, Graphics2D g,
      String label) {
    Graphics2D context = (Graphics2D) g.create();
    try {
      context.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Rectangle2D.Double area = new Rectangle2D.Double(x, y, width, height);
      context.setPaint(new GradientPaint((float) x, (float) y, new Color(242, 246, 252),
          (float) (x + width), (float) (y + height), new Color(220, 230, 245)));
      context.fill(area);
      context.setColor(new Color(180, 198, 224));
      context.setStroke(new BasicStroke(1.0f));
      context.draw(area);

      double cx = x + width / 2.0;
      double cy = y + height / 2.0;
      // The icon is drawn only when the smaller side exceeds 48 pixels; for example, a 100 by 60
      // box gives iconSize 15.
      double iconSize = Math.min(width, height) * 0.25;
      // Simple "picture" icon: mountain outline and a sun
      if (iconSize > 12) {
        double startX = cx - iconSize / 2.0;
        double startY = cy - iconSize / 2.0;
        Path2D.Double mountain = new Path2D.Double();
        mountain.moveTo(startX, startY + iconSize);
        mountain.lineTo(startX + iconSize * 0.45, startY + iconSize * 0.35);
        mountain.lineTo(startX + iconSize * 0.7, startY + iconSize * 0.65);
        mountain.lineTo(startX + iconSize * 0.85, startY + iconSize * 0.5);
        mountain.lineTo(startX + iconSize, startY + iconSize);
        mountain.closePath();
        context.setColor(new Color(130, 150, 185));
        context.setStroke(new BasicStroke(1.5f));
        context.draw(mountain);
        context.setColor(new Color(245, 180, 80));
        context.fill(new Ellipse2D.Double(cx + iconSize * 0.1, startY + iconSize * 0.15,
            iconSize * 0.25, iconSize * 0.25));
      }

      context.setFont(new Font("Arial", Font.PLAIN, 10));
      context.setColor(new Color(90, 110, 140));
      String text = label;
      FontMetrics metrics = context.getFontMetrics();
      // A label over 22 characters keeps its first 19 and gains an ellipsis, so the result is
      // exactly 22 characters long.
      if (text.length() > 22) {
        text = text.substring(0, 19) + "...";
      }
      // Centres the text horizontally and puts its baseline 8 pixels above the bottom edge.
      float textX = (float) (cx - metrics.stringWidth(text) / 2.0);
      float textY = (float) (y + height - 8.0);
      context.setColor(Color.WHITE);
      // A white copy one pixel lower, drawn first, gives the label an embossed edge.
      context.drawString(text, textX, textY + 1);
      context.setColor(new Color(90, 110, 140));
      context.drawString(text, textX, textY);
    } finally {
      context.dispose();
    }
  }

  @Override
  public void paint(Object shape, Graphics2D dc, ViewportOptions options) {
    // Any shape that is not a StateSpec throws ClassCastException here.
    drawImageShape((StateSpec) shape, dc, options);
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable propagates unchanged, checked or not; the return
    // type only lets callers write throw.
    throw (T) thrown;
  }
}
