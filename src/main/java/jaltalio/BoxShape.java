/*
 * Lists the two outline shapes a state box can take; StateSpec defaults to ROUNDED_RECTANGLE.
 */
package jaltalio;

public enum BoxShape {
   RECTANGLE,
   ROUNDED_RECTANGLE
}
