/*
 * Where LicenseLocator found the endpoint: flag, environment or automation file.
 */
package jaltalio;

public enum LookupSource {
   FLAG,
   ENV,
   FILE;
}
