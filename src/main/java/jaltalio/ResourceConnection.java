/*
 * Serves a URL's content from the ResolvedResource held by its stream handler instead of opening a
 * network connection. connect only sets the flag, and the stream, content type and length all come
 * from that resource.
 */
package jaltalio;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ResourceConnection extends URLConnection {
   final ResourceStreamHandler handler;

   ResourceConnection(final ResourceStreamHandler handler, final URL url) {
      super(url);
      this.handler = handler;
   }

   @Override
   public void connect() {
      connected = true;
   }

   @Override
   public InputStream getInputStream() throws FileNotFoundException {
      connect();
      return handler.resource.openStream();
   }

   @Override
   public String getContentType() {
      return handler.resource.getContentType();
   }

   @Override
   public int getContentLength() {
      final long length = handler.resource.getContent().getContentLength();
      // Lengths that are negative or above Integer.MAX_VALUE are reported as -1, meaning unknown;
      // for example, 3,000,000,000 becomes -1.
      return length >= 0L && length <= Integer.MAX_VALUE ? (int) length : -1;
   }

   @Override
   public long getContentLengthLong() {
      return handler.resource.getContent().getContentLength();
   }
}
