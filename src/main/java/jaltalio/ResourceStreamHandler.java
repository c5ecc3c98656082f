/*
 * URL stream handler bound to one resolved resource; each connection it opens reads through this
 * handler's resource.
 */
package jaltalio;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

final class ResourceStreamHandler extends URLStreamHandler {
   final ResolvedResource resource;

   ResourceStreamHandler(final ResolvedResource resource) {
      this.resource = resource;
   }

   @Override
   protected URLConnection openConnection(final URL u) {
      return new ResourceConnection(this, u);
   }
}
