/*
 * Lists the three baseline positions a transition label can take; TransitionSpec defaults to
 * STANDARD.
 */
package jaltalio;

public enum BaselineShift {
   STANDARD,
   SUB,
   SUPER
}
