/*
 * Kinds of junction; Junction turns a null kind into CONNECTIVE.
 */
package jaltalio;

public enum JunctionKind {
    CONNECTIVE, HISTORY, DEFAULT_JUNCTION;
}
