/*
 * Immutable outcome of LicenseLocator. OK carries source, host and port; INVALID carries only the
 * source that failed; MISSING has a null source, a null host and port 0. Callers check status
 * before reading host or port.
 */
package jaltalio;

public final class LookupResult {
   public final LookupStatus status;
   public final LookupSource source;
   public final String host;
   public final int port;

   private LookupResult(LookupStatus status, LookupSource source, String host, int port) {
      this.status = status;
      this.source = source;
      this.host = host;
      this.port = port;
   }

   public static LookupResult ok(LookupSource source, String host, int port) {
      return new LookupResult(LookupStatus.OK, source, host, port);
   }

   public static LookupResult missing() {
      return new LookupResult(LookupStatus.MISSING, (LookupSource)null, (String)null, 0);
   }

   public static LookupResult invalid(LookupSource source) {
      return new LookupResult(LookupStatus.INVALID, source, (String)null, 0);
   }
}
