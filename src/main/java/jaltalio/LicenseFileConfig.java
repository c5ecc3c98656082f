/*
 * Holds network-server settings for a config directory in automation-license.ini, managed through
 * NetworkLicenseSettings. Callers such as LicenseResolver call load before reading. When only a
 * legacy license.ini exists, load copies a server entry from it into the automation store and
 * saves. storeServer writes new values, and isServerConfigured checks that a usable address and
 * port are present.
 */
package jaltalio;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public final class LicenseFileConfig {
   private final File configDir;
   private final NetworkLicenseSettings configStore;

   public LicenseFileConfig(File configDir) {
      if (configDir == null) {
         throw new IllegalArgumentException("configDir is null");
      } else {
         this.configDir = configDir;
         this.configStore = new NetworkLicenseSettings(new File(configDir, "automation-license.ini"));
      }
   }

   public void load() {
      if (this.configStore.getFile().isFile()) {
         this.configStore.load();
      } else {
         File legacyFile = new File(this.configDir, "license.ini");
         // Migration happens only when loadLegacyFile found a non-key license with a valid address
         // and port. A key-license license.ini is left as it is, for LicenseResolver to read
         // later.
         if (legacyFile.isFile() && this.loadLegacyFile(legacyFile)) {
            this.configStore.save();
         }
      }

   }

   public void storeServer(String address, int port) {
      this.configStore.refreshEntries();
      // A null or blank address keeps whatever address the store already held. The port is written
      // unconditionally, including 0 or out-of-range values.
      if (address != null && address.trim().length() > 0) {
         this.configStore.serverAddress.setValue(address.trim());
      }

      this.configStore.serverPort.setValue(port);
      this.configStore.save();
   }

   public String getServerAddress() {
      return this.configStore.serverAddress.hasValue() 
    		  ? trimToNull((String)this.configStore.serverAddress.getValue()) 
    				  : null;
   }

   public Integer getServerPort() {
      if (!this.configStore.serverPort.hasValue()) {
         return null;
      } else {
         // A stored value that is not an Integer makes the cast throw, and that is reported as no
         // port.
         try {
            return (Integer)this.configStore.serverPort.getValue();
         } catch (RuntimeException e) {
            return null;
         }
      }
   }

   public boolean hasAutomationFile() {
      return this.configStore.getFile().isFile();
   }

   public boolean isServerConfigured() {
      Integer port = this.getServerPort();
      return this.getServerAddress() != null 
    		  && port != null 
    		  && port > 0 
    		  && port <= 65535;
   }

   private boolean loadLegacyFile(File file) {
      Properties properties = new Properties();

      // Read errors are rethrown unchecked via sneakyThrow, and the reader is closed in finally
      // either way.
      try {
         FileReader reader = new FileReader(file);

         try {
            properties.load(reader);
         } finally {
            reader.close();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

      if (isKeyLicenseType(properties.getProperty("license.type"))) {
         return false;
      } else {
         String address = trimToNull(properties.getProperty("license.serveraddress"));
         Integer port = parsePort(properties.getProperty("license.serverport"));
         // The port must be 1..65535 (the char literal equals 65535). For example, "27000" passes,
         // while "0" or "70000" returns false without touching the store.
         if (address != null 
        		 && port != null 
        		 && port > 0 
        		 && port <= '\uffff') {
            this.configStore.refreshEntries();
            this.configStore.serverAddress.setValue(address);
            this.configStore.serverPort.setValue(port);
            return true;
         } else {
            return false;
         }
      }
   }

   private static boolean isKeyLicenseType(String type) {
      // Blank or unrecognized types count as non-key, so the file is still checked for server
      // settings.
      if (type != null && type.trim().length() != 0) {
         try {
            return LicenseType.parse(type.trim()).isKeyLicense();
         } catch (IllegalArgumentException e) {
            return false;
         }
      } else {
         return false;
      }
   }

   private static Integer parsePort(String value) {
      if (value != null && value.trim().length() != 0) {
         try {
            return Integer.valueOf(value.trim());
         } catch (NumberFormatException e) {
            return null;
         }
      } else {
         return null;
      }
   }

   private static String trimToNull(String value) {
      if (value == null) {
         return null;
      } else {
         String trimmed = value.trim();
         return trimmed.length() == 0 ? null : trimmed;
      }
   }

   /**
    * The unchecked cast lets a checked Throwable escape without a throws clause. The
    * RuntimeException return type lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
