/*
 * Whether a lookup produced a usable endpoint, found none, or found a malformed one.
 */
package jaltalio;

public enum LookupStatus {
   OK,
   MISSING,
   INVALID;
}
