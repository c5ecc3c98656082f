/*
 * Chooses the license server endpoint from a flag value, then an environment value, then the
 * automation file, in that order of priority. It reports which source was used and whether its
 * value was usable.
 */
package jaltalio;

public final class LicenseLocator {
   public static boolean and(boolean v1, boolean v2) {
      return v1 && v2;
   }

   public static LookupResult locate(String flagValue, String envValue, LicenseFileConfig fileConfig) {
      // A non-null but malformed flag or env value yields INVALID and does not fall through to the
      // next source.
      if (flagValue != null) {
         return parseEndpoint(flagValue, LookupSource.FLAG);
      } else if (envValue != null) {
         return parseEndpoint(envValue, LookupSource.ENV);
      } else if (fileConfig != null && fileConfig.hasAutomationFile()) {
         return fileConfig.isServerConfigured() 
        		 ? LookupResult.ok(LookupSource.FILE, fileConfig.getServerAddress(), fileConfig.getServerPort()) 
        				 : LookupResult.invalid(LookupSource.FILE);
      } else {
         return LookupResult.missing();
      }
   }

   private static LookupResult parseEndpoint(String value, LookupSource source) {
      if (value == null) {
         return LookupResult.invalid(source);
      } else {
         String trimmed = value.trim();
         // 58 is ':', separating host and port
         int separatorIndex = trimmed.lastIndexOf(58);
         if (separatorIndex > 0 && separatorIndex != trimmed.length() - 1) {
            String host = trimmed.substring(0, separatorIndex).trim();
            String portText = trimmed.substring(separatorIndex + 1).trim();
            if (host.length() == 0) {
               return LookupResult.invalid(source);
            } else {
               int port;
               try {
                  port = Integer.parseInt(portText);
               } catch (NumberFormatException e) {
                  return LookupResult.invalid(source);
               }

               // Accepts ports 1..65535 only.
               return port > 0 && port <= '\uffff' ? LookupResult.ok(source, host, port) : LookupResult.invalid(source);
            }
         } else {
            return LookupResult.invalid(source);
         }
      }
   }
}
