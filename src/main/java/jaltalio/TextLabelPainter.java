/*
 * Draws a state's label onto a Graphics2D, either as HTML or as plain text. The HTML path turns
 * the label into HTML plus a resource map, lays it out in an off-screen JEditorPane whose kit
 * serves images from that map, and paints it through a scaled copy of the graphics so pixel layout
 * maps back to points. The plain path draws each newline-separated line, moving down one line
 * height at a time.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

final class TextLabelPainter {
   /**
    * 96 pixels per 72 points: 12 pt becomes 16 px. PIXEL_TO_POINT is the exact inverse.
    */
   private static final double POINT_TO_PIXEL = 96.0 / 72.0;
   private static final double PIXEL_TO_POINT = 72.0 / 96.0;
   private final MathHtmlRenderer htmlConverter;

   TextLabelPainter() {
      this(new MathHtmlRenderer(new SimulinkResourceResolver(), new FormulaRenderer()));
   }

   TextLabelPainter(MathHtmlRenderer htmlConverter) {
      this.htmlConverter = htmlConverter;
   }

   void drawHtmlLabel(StateSpec state, double x, double y, double width,
                      double height, Graphics2D g2, ViewportOptions context) {
      Margins insets = state.getInsets();
      // Width in points left after positive insets, never below 1.0. For example, width 100 with
      // insets 10 and 5 gives 85; a negative inset counts as 0.
      double availableWidthPt = Math.max(1.0, state.getBounds().getWidth()
            - Math.max(0.0, insets.getLeft()) - Math.max(0.0, insets.getRight()));
      RenderResult result = htmlConverter.render(state.getLabel(), POINT_TO_PIXEL, availableWidthPt, context);
      JEditorPane pane = new JEditorPane();
      ResourceEditorKit kit = new ResourceEditorKit(result.getResources());
      pane.setEditorKit(kit);
      Font baseFont = state.getTextStyle().createFont();
      pane.setFont(baseFont);
      pane.setForeground(null);
      final Boolean ORIGINAL_HONOR_DISPLAY_PROPERTIES = Boolean.TRUE;
      pane.putClientProperty("JEditorPane.honorDisplayProperties", ORIGINAL_HONOR_DISPLAY_PROPERTIES);
      HTMLDocument doc = (HTMLDocument) pane.getDocument();
      pane.setEditable(false);
      pane.setOpaque(false);
      Color TRANSPARENT = new Color(0, 0, 0, 0);
      pane.setBackground(TRANSPARENT);
      String html = result.getHtml();
      pane.setText(html);
      // Insets are converted from points to whole pixels; an inset of 3 pt becomes round(4.0),
      // which is 4 px.
      pane.setMargin(new Insets(
            (int) Math.round(insets.getTop() * POINT_TO_PIXEL),
            (int) Math.round(insets.getLeft() * POINT_TO_PIXEL),
            (int) Math.round(insets.getBottom() * POINT_TO_PIXEL),
            (int) Math.round(insets.getRight() * POINT_TO_PIXEL)));
      StyleSheet ss = doc.getStyleSheet();
      ss.addRule("body { margin: 0; padding: 0; font-family: " + state.getTextStyle().getFontName()
            + "; font-size: " + state.getTextStyle().getFontSize() + "px; }");
      ss.addRule("p { margin-top: 0px; margin-bottom: 0px; margin-left: 0px; margin-right: 0px; }");
      ss.addRule("img { border: 0; }");
      pane.setSize((int) Math.round(width * POINT_TO_PIXEL), (int) Math.round(height * POINT_TO_PIXEL));
      // Painting on a copy leaves the caller's transform and state untouched; the finally block
      // always disposes the copy.
      Graphics2D target = (Graphics2D) g2.create();
      try {
         target.translate(x, y);
         // Translating first and then scaling by 0.75 places the pixel-sized pane output at (x, y)
         // in point units.
         target.scale(PIXEL_TO_POINT, PIXEL_TO_POINT);
         pane.paint(target);
      }
      finally {
         target.dispose();
      }
   }

   void drawPlainLabel(StateSpec state, double x, double y, Graphics2D g2) {
      g2.setFont(state.getTextStyle().createFont());
      Color color = state.getTextStyle().getColor();
      g2.setColor(color != null ? color : Color.BLACK);
      FontMetrics metrics = g2.getFontMetrics();
      // A limit of -1 keeps trailing empty strings, so a trailing newline still takes up a line.
      String[] lines = state.getLabel().split("\n", -1);
      Margins insets = state.getInsets();
      double textX = x + insets.getLeft();
      // drawString positions text by its baseline, so adding the ascent puts the top of the first
      // line at y plus the top inset.
      double textY = y + metrics.getAscent() + insets.getTop();
      for (String line : lines) {
         if (!line.isEmpty()) {
            g2.drawString(line, (float) textX, (float) textY);
         }
         textY += metrics.getHeight();
      }
   }

}
