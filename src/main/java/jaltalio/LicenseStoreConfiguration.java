/*
 * Adapts the registry's underlying store to the LicenseConfiguration key-value API, mapping each
 * ConfigKey constant to one store getter. getKeys and lookupValue use the same getter for each
 * key. So, for a given store state, the inherited containsKey is true exactly when getValue
 * returns non-null. getType supplies the type that LicenseManager filters on.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

/**
 * Live view over LicenseRegistry. Every call loads the store if needed and reads its current values,
 * so nothing is cached.
 */
final class LicenseStoreConfiguration extends LicenseConfiguration {
   final LicenseRegistry store;

   LicenseStoreConfiguration(LicenseRegistry store) {
      this.store = store;
   }

   @Override
   public LicenseType getType() {
      this.store.ensureLoaded();
      return this.store.store.getLicenseType();
   }

   @Override
   public Set getKeys() {
      this.store.ensureLoaded();
      // Each key is present only while its store getter returns non-null, so containsKey follows
      // the store's current contents.
      HashSet keys = new HashSet();
      if (this.store.store.getLicenseKey() != null) {
         keys.add(KEY_LICENSE_KEY);
      }

      if (this.store.store.getLicenseEmail() != null) {
         keys.add(KEY_EMAIL);
      }

      if (this.store.store.getServerAddress() != null) {
         keys.add(KEY_SERVER_ADDRESS);
      }

      if (this.store.store.getServerPort() != null) {
         keys.add(KEY_SERVER_PORT);
      }

      if (this.store.store.getProduct() != null) {
         keys.add(KEY_PRODUCT);
      }

      if (this.store.store.getLicenseSubtype() != null) {
         keys.add(KEY_NETWORK_SUBTYPE);
      }

      if (this.store.store.getActivationMode() != null) {
         keys.add(KEY_PRODUCT_SELECTION);
      }

      return keys;
   }

   @Override
   protected Object lookupValue(ConfigKey key) {
      this.store.ensureLoaded();
      if (key == KEY_EMAIL) {
         return this.store.store.getLicenseEmail();
      } else if (key == KEY_LICENSE_KEY) {
         return this.store.store.getLicenseKey();
      } else if (key == KEY_PRODUCT) {
         return this.store.store.getProduct();
      } else if (key == KEY_SERVER_ADDRESS) {
         return this.store.store.getServerAddress();
      } else if (key == KEY_SERVER_PORT) {
         return this.store.store.getServerPort();
      } else if (key == KEY_NETWORK_SUBTYPE) {
         return this.store.store.getLicenseSubtype();
      } else if (key == KEY_PRODUCT_SELECTION) {
         return this.store.store.getActivationMode();
      } else {
         // Keys other than the seven LicenseConfiguration constants are rejected. Because of
         // identity comparison, a new ConfigKey with the same name is rejected too.
         throw new UnsupportedOperationException("license-v2.ini does not contain the property: " + key);
      }
   }
}
