/*
 * Named key matched by identity, since equals is not overridden here.
 */
package jaltalio;

public final class ConfigKey {
   private final String name;

   ConfigKey(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return "LicenseConfiguration.Key['" + this.name + "']";
   }
}
