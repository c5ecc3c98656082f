/*
 * Image view that looks up an image's src attribute in a resource map. On a hit, it builds a URL
 * bound to a ResourceStreamHandler, so the image bytes are read from the mapped resource; on a
 * miss, it uses the standard ImageView lookup.
 */
package jaltalio;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

final class ResourceImageView extends ImageView {

   private final Map resources;

   ResourceImageView(final Element elem, final Map resources) {
      super(elem);
      this.resources = resources;
   }

   @Override
   public URL getImageURL() {
      final Object src = getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
      if (src != null) {
         final ResolvedResource resource = (ResolvedResource) resources.get(src.toString());
         if (resource != null) {
            try {
               return new URL((URL) null, src.toString(), new ResourceStreamHandler(resource));
            }
            catch (final IOException ex) {
               return null;
            }
         }
      }
      // Reached when src is absent or not a key in the map.
      return super.getImageURL();
   }
}
