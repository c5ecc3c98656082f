/*
 * HTML editor kit whose view factory is built once from the given resource map and returned on
 * every request.
 */
package jaltalio;

import java.util.Map;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

final class ResourceEditorKit extends HTMLEditorKit {
   private final ViewFactory viewFactory;

   ResourceEditorKit(final Map resources) {
      viewFactory = new ResourceViewFactory(this, resources);
   }

   @Override
   public ViewFactory getViewFactory() {
      return viewFactory;
   }
}
