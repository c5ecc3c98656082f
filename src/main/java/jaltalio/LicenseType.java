/*
 * License kinds, grouped by isKeyLicense (two constants) and isNetworkLicense (the other six).
 */
package jaltalio;

public enum LicenseType {
   LICENSE_KEY,
   NETWORK,
   V4_LICENSE_KEY,
   NETWORK_NAMED_USER,
   NETWORK_NODE_LOCKED,
   NETWORK_NU_WG_FLOAT,
   NETWORK_NL_WG_FLOAT,
   NETWORK_FLOAT;

   public static LicenseType parse(final String name) {
      // Needs the exact, case-sensitive constant name. Unknown names throw
      // IllegalArgumentException, which callers catch.
      return Enum.valueOf(LicenseType.class, name);
   }

   public boolean isKeyLicense() {
      return this == LICENSE_KEY || this == V4_LICENSE_KEY;
   }

   public boolean isNetworkLicense() {
      return this == NETWORK 
    		  || this == NETWORK_NAMED_USER 
    		  || this == NETWORK_NODE_LOCKED 
    		  || this == NETWORK_NU_WG_FLOAT 
    		  || this == NETWORK_NL_WG_FLOAT 
    		  || this == NETWORK_FLOAT;
   }
}
