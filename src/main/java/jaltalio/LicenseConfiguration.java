/*
 * Abstract key-value view of one license configuration. Subclasses supply the type, the set of
 * present keys and the per-key lookup, and the public getValue and containsKey route through them.
 */
package jaltalio;

import java.util.Set;

public abstract class LicenseConfiguration {
   public static final ConfigKey KEY_LICENSE_KEY = new ConfigKey("licenseKey");
   public static final ConfigKey KEY_EMAIL = new ConfigKey("email");
   public static final ConfigKey KEY_SERVER_ADDRESS = new ConfigKey("serverAddress");
   public static final ConfigKey KEY_SERVER_PORT = new ConfigKey("serverPort");
   public static final ConfigKey KEY_PRODUCT = new ConfigKey("product");
   public static final ConfigKey KEY_NETWORK_SUBTYPE = new ConfigKey("networkSubtype");
   public static final ConfigKey KEY_PRODUCT_SELECTION = new ConfigKey("productSelection");

   public Object getValue(ConfigKey key) {
      return this.lookupValue(key);
   }

   /**
    * Membership in getKeys relies on ConfigKey identity, because ConfigKey has no equals override.
    */
   public boolean containsKey(ConfigKey key) {
      return this.getKeys().contains(key);
   }

   public abstract LicenseType getType();

   public abstract Set getKeys();

   protected abstract Object lookupValue(ConfigKey key);
}
