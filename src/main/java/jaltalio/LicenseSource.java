/*
 * Which kind of license LicenseResolver resolved, or INVALID or NONE.
 */
package jaltalio;

public enum LicenseSource {
   NETWORK,
   KEY,
   INVALID,
   NONE;
}
