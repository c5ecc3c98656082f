/*
 * Mutable license settings that are copied from a LicenseManager2 store with fromStore, edited
 * through setters, checked with isValid and written back with saveTo. Key licenses carry a key and
 * an email, with no activation mode. Network licenses carry a server address, port, email and
 * mode. In MANUAL mode they also carry a network subtype and a product selection, which must be
 * compatible.
 */
package jaltalio;

public final class LicenseSettings {
   private LicenseType type;
   private ActivationMode mode;
   private String serverAddress;
   private Integer serverPort;
   private String email;
   private String licenseKey;
   private LicenseModel networkSubtype;
   private Product2 productSelection;

   public static LicenseSettings create() {
      return new LicenseSettings();
   }

   public static LicenseSettings fromStore(LicenseManager2 store) {
      LicenseSettings settings = new LicenseSettings();
      // A store with no type gives an empty settings object whose type and mode are null.
      LicenseType type = store.getLicenseType();
      if (type == null) {
         return settings;
      } else {
         settings.type = type;
         if (type.isKeyLicense()) {
            settings.mode = null;
            settings.licenseKey = store.getLicenseKey();
            settings.email = store.getLicenseEmail();
            return settings;
         } else {
            ActivationMode mode = store.getActivationMode();
            // A missing stored mode defaults to AUTOMATIC. The subtype and product are read only
            // in MANUAL mode.
            settings.mode = mode != null ? mode : ActivationMode.AUTOMATIC;
            settings.serverAddress = store.getServerAddress();
            settings.serverPort = store.getServerPort();
            settings.email = store.getLicenseEmail();
            if (settings.mode == ActivationMode.MANUAL) {
               settings.networkSubtype = store.getLicenseSubtype();
               settings.productSelection = store.getProduct();
            }

            return settings;
         }
      }
   }

   public void saveTo(LicenseManager2 store) {
      // A null type is treated as network. A null port is sent as 0, e.g. a MANUAL setup with no
      // port calls activateNetworkServerWithMode(address, 0, ...).
      if (this.type != null && this.type.isKeyLicense()) {
         store.activateLicenseKey(this.licenseKey, this.email);
      } else {
         if (this.mode == ActivationMode.MANUAL) {
            int port = this.serverPort != null ? this.serverPort : 0;
            store.activateNetworkServerWithMode(this.serverAddress, port, this.email, this.networkSubtype, this.productSelection);
         } else {
            int port = this.serverPort != null ? this.serverPort : 0;
            store.activateNetworkServer(this.serverAddress, port, this.email);
         }

      }
   }

   public LicenseType getType() {
      return this.type;
   }

   public void setType(LicenseType type) {
      this.type = type;
      // Keeps the mode consistent with the type. Key types clear it. Any other type, including
      // null, gets AUTOMATIC only if no mode was chosen yet, so an earlier MANUAL survives.
      if (type != null && type.isKeyLicense()) {
         this.mode = null;
      } else if (this.mode == null) {
         this.mode = ActivationMode.AUTOMATIC;
      }

   }

   public ActivationMode getMode() {
      return this.mode;
   }

   public void setMode(ActivationMode mode) {
      this.mode = mode;
   }

   public boolean usesServer() {
      // True for network types in AUTOMATIC mode, or in any other mode when the subtype is
      // named-user. Such setups require an email in isValid.
      if (this.type != null && this.type.isNetworkLicense()) {
         if (this.mode == ActivationMode.AUTOMATIC) {
            return true;
         } else {
            return this.networkSubtype != null && this.networkSubtype.isNamedUser();
         }
      } else {
         return false;
      }
   }

   public boolean isServerAddressBlank() {
      return isBlank(this.serverAddress);
   }

   public boolean isValid() {
      // A null type also takes the network path. Example: type NETWORK, address "srv", port 27000,
      // mode AUTOMATIC. usesServer is true, so a blank email fails. In MANUAL mode the subtype and
      // product must both be set and compatible.
      if (this.type != null && this.type.isKeyLicense()) {
         return !isBlank(this.licenseKey);
      } else if (!isBlank(this.serverAddress) && this.serverPort != null && this.serverPort > 0) {
         if (this.usesServer() && isBlank(this.email)) {
            return false;
         } else {
            if (this.mode == ActivationMode.MANUAL) {
               if (this.networkSubtype == null || this.productSelection == null) {
                  return false;
               }

               if (!isCompatible(this.networkSubtype, this.productSelection)) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   public static boolean isCompatible(LicenseModel model, Product2 product) {
      if (model != null && product != null) {
         // Parses as (model == FLOAT) == isSimdiffReview(product). FLOAT pairs only with the two
         // SIMDIFF_REVIEW products, and every other model pairs only with the other products.
         return model == LicenseModel.FLOAT == isSimdiffReview(product);
      } else {
         return false;
      }
   }

   private static boolean isSimdiffReview(Product2 product) {
      return product == Product2.SIMDIFF_REVIEW || product == Product2.SIMDIFF_REVIEW_MULTIPLATFORM;
   }

   public String getServerAddress() {
      return this.serverAddress;
   }

   public void setServerAddress(String serverAddress) {
      this.serverAddress = serverAddress;
   }

   public Integer getServerPort() {
      return this.serverPort;
   }

   public void setServerPort(Integer serverPort) {
      this.serverPort = serverPort;
   }

   public String getEmail() {
      return this.email;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public LicenseModel getNetworkSubtype() {
      return this.networkSubtype;
   }

   public void setNetworkSubtype(LicenseModel networkSubtype) {
      this.networkSubtype = networkSubtype;
   }

   public Product2 getProductSelection() {
      return this.productSelection;
   }

   public void setProductSelection(Product2 productSelection) {
      this.productSelection = productSelection;
   }

   private static boolean isBlank(String value) {
      return value == null || value.trim().length() == 0;
   }
}
