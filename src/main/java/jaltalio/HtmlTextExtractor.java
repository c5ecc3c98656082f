package jaltalio;

import org.htmlparser.Node;
import org.htmlparser.Remark;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.util.ParserException;
import org.owasp.encoder.Encode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for stripping HTML markup using the htmlparser library.
 */
public class HtmlTextExtractor {
   private static final Logger log = LoggerFactory.getLogger(HtmlTextExtractor.class);

   /**
    * Return the text contained within the HTML body element, or all text of the document.
    *
    * @param html the HTML source
    * @return textual representation extracted from the markup, or the original string if it
    *         does not look like HTML or parsing fails
    */
   public static String extractBodyText(String html) {
      return extractText(html, false);
   }

   /**
    * Escape the supplied text for safe inclusion inside HTML.
    *
    * @param text the raw text
    * @return HTML-escaped representation
    */
   public static String escapeHtml(String text) {
      return Encode.forHtml(text);
   }

   /**
    * Text nodes are trimmed and joined with single spaces, and whitespace-only nodes are dropped.
    * Remarks never count as the first or last node.
    */
   private static String extractText(String html, boolean assumeText) {
      BodyState state = BodyState.PRE;
      StringBuilder all = new StringBuilder();
      StringBuilder body = new StringBuilder();
      Node first = null;
      Node last = null;
      boolean containsRemark = false;

      try {
         Lexer lexer = new Lexer(html);
         Node node = lexer.nextNode();
         while (node != null) {
            if (node instanceof Remark) {
               containsRemark = true;
            }
            else {
               if (first == null) {
                  first = node;
               }
               last = node;
               if (node instanceof Tag) {
                  state = nextBodyState(state, (Tag) node);
               }
               else if (node instanceof Text) {
                  appendText(all, (Text) node);
                  if (state == BodyState.IN) {
                     appendText(body, (Text) node);
                  }
               }
            }
            node = lexer.nextNode();
         }
      }
      catch (ParserException e) {
         log.warn("Unable to parse HTML from raw text", e);
         // On a parse failure the raw input is returned, markup included.
         return html;
      }

      // Input that is not enclosed in tags is treated as plain text
      if (!assumeText && !containsRemark) {
         // Empty text, or input that starts or ends with something other than a tag, is returned
         // unchanged; "a <b>c</b>" starts with text, for example. A remark anywhere skips this
         // check.
         if (all.length() <= 0 || !isTag(first) || !isTag(last)) {
            return html;
         }
      }

      // Body text is used only once a closing body tag has been seen; an unclosed body yields all
      // the text.
      if (state == BodyState.POST) {
         return body.toString();
      }

      return all.toString();
   }

   private static BodyState nextBodyState(BodyState state, Tag tag) {
      String name = tag.getRawTagName();
      // Only the first body tag opens the body and only the first /body after it closes it; later
      // body tags leave the state as it is.
      if (state == BodyState.PRE && "body".equalsIgnoreCase(name)) {
         return BodyState.IN;
      }
      if (state == BodyState.IN && "/body".equalsIgnoreCase(name)) {
         return BodyState.POST;
      }
      return state;
   }

   private static void appendText(StringBuilder target, Text text) {
      String value = text.getText().trim();
      if (value.isEmpty()) {
         return;
      }
      if (target.length() > 0) {
         target.append(' ');
      }
      target.append(value);
   }

   private static boolean isTag(Node node) {
      return node != null && node instanceof Tag;
   }
}
