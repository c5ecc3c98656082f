/*
 * Gives the rest of the program one access point to the licence settings. Every public method
 * first calls ensureLoaded, so the LicenseManager2 store exists before it is read or written.
 * Reads build fresh objects from the store. Writes go through save, which turns a
 * LicenseConfiguration's keys into either a key activation or a network-server activation on the
 * store.
 */
package jaltalio;

import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eagerly created singleton wrapping one LicenseManager2, which is created and loaded on first
 * use.
 */
public class LicenseRegistry {
   private static final Logger LOGGER = LoggerFactory.getLogger(LicenseRegistry.class);
   private static final LicenseRegistry INSTANCE = new LicenseRegistry();
   private File configFile;
   LicenseManager2 store;
   /**
    * Created once with a reference back to this registry; getConfigurations hands out this same
    * object every time.
    */
   private final LicenseStoreConfiguration configuration = new LicenseStoreConfiguration(this);

   public static LicenseRegistry getInstance() {
      return INSTANCE;
   }

   private LicenseRegistry() {
   }

   public Collection getConfigurations() {
      this.ensureLoaded();
      // Always exactly one configuration, which reads the store live rather than as a snapshot.
      return Collections.singleton(this.configuration);
   }

   public void save(LicenseConfiguration configuration) {
      this.ensureLoaded();

      try {
         if (false) {
            throw (IOException) null;
         }
         this.saveConfiguration(configuration);
      } catch (IOException e) {
         LOGGER.warn("Unable to save license-v2.ini", e);
      }
   }

   public LicenseType getType() {
      this.ensureLoaded();
      return this.store.getLicenseType();
   }

   public LicenseSettings getSettings() {
      this.ensureLoaded();
      // Built anew from the store on every call.
      return LicenseSettings.fromStore(this.store);
   }

   public void setSettings(LicenseSettings settings) {
      this.ensureLoaded();
      settings.saveTo(this.store);
   }

   /**
    * @return The stored key activation; it is active only when a licence key is stored
    */
   public LicenseActivation getActivation() {
      this.ensureLoaded();
      // The stored key is passed whatever the type; isActive ignores it unless the type is a key
      // licence.
      return new LicenseActivation(this.store.getLicenseType(), this.store.getLicenseKey());
   }

   final void ensureLoaded() {
      if (this.store == null) {
         // configFile is passed as the directory. When it is unset, the SimMerge config directory
         // is used.
         File configDir = this.configFile != null 
        		 ? this.configFile 
        				 : SimMerge.getConfigDir();
         // Assigned before load, so a failed load still leaves a store and is not retried. The
         // check is unsynchronized, so concurrent first calls may each build one.
         this.store = new LicenseManager2(configDir);

         try {
            this.store.load();
         } catch (IOException e) {
            LOGGER.warn("Unable to load license-v2.ini", e);
         }

      }
   }

   /**
    * A null configuration is ignored. Missing keys become null strings and port 0. Values of the
    * wrong type throw ClassCastException.
    */
   private void saveConfiguration(LicenseConfiguration configuration) {
      if (configuration != null) {
         LicenseType type = configuration.getType();
         String value;
         // A null type counts as a network configuration and takes the server branch. value holds
         // the licence key in this branch and the server address in the other.
         if (type != null && type.isKeyLicense()) {
            value = readString(configuration, LicenseConfiguration.KEY_LICENSE_KEY);
            String email = readString(configuration, LicenseConfiguration.KEY_EMAIL);
            this.store.activateLicenseKey(value, email);
         } else {
            value = readString(configuration, LicenseConfiguration.KEY_SERVER_ADDRESS);
            int port = 0;
            // Port stays 0 when the key is missing or holds null; for example, a configuration
            // with only an address saves port 0.
            if (configuration.containsKey(LicenseConfiguration.KEY_SERVER_PORT)) {
               Integer storedPort = (Integer)configuration.getValue(LicenseConfiguration.KEY_SERVER_PORT);
               if (storedPort != null) {
                  port = storedPort;
               }
            }

            String email = readString(configuration, LicenseConfiguration.KEY_EMAIL);
            // The activation mode is stored under KEY_PRODUCT_SELECTION.
            ActivationMode mode = configuration.containsKey(LicenseConfiguration.KEY_PRODUCT_SELECTION) ? (ActivationMode)configuration.getValue(LicenseConfiguration.KEY_PRODUCT_SELECTION) : null;
            // Manual activation applies when a non-AUTOMATIC mode is set, or when no mode is set
            // but a subtype is.
            if (mode != ActivationMode.AUTOMATIC && (mode != null || configuration.containsKey(LicenseConfiguration.KEY_NETWORK_SUBTYPE))) {
               // For example, AUTOMATIC with a subtype set, or no mode and no subtype, both go to
               // activateNetworkServer. No mode but a subtype set comes here.
               LicenseModel subtype = configuration.containsKey(LicenseConfiguration.KEY_NETWORK_SUBTYPE) ? (LicenseModel)configuration.getValue(LicenseConfiguration.KEY_NETWORK_SUBTYPE) : null;
               // Subtype and product are each null when their keys are absent.
               Product2 product = configuration.containsKey(LicenseConfiguration.KEY_PRODUCT) ? (Product2)configuration.getValue(LicenseConfiguration.KEY_PRODUCT) : null;
               this.store.activateNetworkServerWithMode(value, port, email, subtype, product);
            } else {
               this.store.activateNetworkServer(value, port, email);
            }
         }

      }
   }

   private static String readString(LicenseConfiguration configuration, ConfigKey key) {
      // containsKey is checked first, so getValue is never asked for an absent key.
      return !configuration.containsKey(key) ? null : (String)configuration.getValue(key);
   }
}
