/*
 * Decides how the client is licensed for a config directory. It takes a network endpoint from the
 * flag, the environment or the automation file via LicenseLocator; failing that, a key read from
 * license.ini; failing that, nothing. The result is a LicenseConfig tagged with a LicenseSource.
 * INVALID means some source was present but unusable, and it stops the key fallback.
 */
package jaltalio;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public final class LicenseResolver {
   public static jaltalio.LicenseConfig resolve(String flagValue, String envValue, File configDir) {
      LicenseFileConfig fileConfig = new LicenseFileConfig(configDir);
      // load runs first, so a server entry in a legacy license.ini is copied into the automation
      // store before locate inspects it.
      fileConfig.load();
      LookupResult result = LicenseLocator.locate(flagValue, envValue, fileConfig);
      if (result.status == LookupStatus.OK) {
         return new jaltalio.LicenseConfig(LicenseSource.NETWORK, result.host, result.port, (String)null, (String)null);
      } else if (result.status == LookupStatus.INVALID) {
         return new jaltalio.LicenseConfig(LicenseSource.INVALID, (String)null, 0, (String)null, (String)null);
      } else {
         // Only MISSING reaches here. The license.ini that load skipped because it holds a key
         // license is read here for its key and email.
         File licenseFile = new File(configDir, "license.ini");
         String[] keyAndEmail = readLicenseFile(licenseFile);
         return (jaltalio.LicenseConfig)(keyAndEmail != null 
        		 ? new jaltalio.LicenseConfig(LicenseSource.KEY, (String)null, 0, keyAndEmail[0], keyAndEmail[1]) 
        				 : new jaltalio.LicenseConfig(LicenseSource.NONE, (String)null, 0, (String)null, (String)null));
      }
   }

   private static String[] readLicenseFile(File file) {
      if (!file.isFile()) {
         return null;
      } else {
         Properties properties = new Properties();

         try {
            FileReader reader = new FileReader(file);

            try {
               properties.load(reader);
            } finally {
               reader.close();
            }

            // Returns null unless license.type names a key license and license.key is non-blank.
            // The key is trimmed, a blank email becomes null, and a non-blank email is returned
            // untrimmed.
            String type = properties.getProperty("license.type");
            if (type == null) {
               return null;
            } else {
               try {
                  if (!LicenseType.parse(type.trim()).isKeyLicense()) {
                     return null;
                  }
               } catch (IllegalArgumentException e) {
                  return null;
               }

               String key = properties.getProperty("license.key");
               if (key != null && key.trim().length() != 0) {
                  String email = properties.getProperty("license.email");
                  if (email != null && email.trim().length() == 0) {
                     email = null;
                  }

                  return new String[]{key.trim(), email};
               } else {
                  return null;
               }
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
