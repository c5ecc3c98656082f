/*
 * HTML view factory that replaces every ImageView the standard factory would create with a
 * ResourceImageView backed by the shared resource map.
 */
package jaltalio;

import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

class ResourceViewFactory extends HTMLEditorKit.HTMLFactory {
   final Map resources;
   final ResourceEditorKit editorKit;

   ResourceViewFactory(final ResourceEditorKit editorKit, final Map resources) {
      super();
      this.editorKit = editorKit;
      this.resources = resources;
   }

   @Override
   public View create(final Element elem) {
      View view = super.create(elem);
      if (view instanceof ImageView) {
         // Images load synchronously, so a single paint call, as made by TextLabelPainter, already
         // includes them.
         view = new ResourceImageView(elem, resources);
         ((ImageView) view).setLoadsSynchronously(true);
      }
      return view;
   }
}
