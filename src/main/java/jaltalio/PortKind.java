/*
 * Port kinds: entry and exit, each as a port or a junction.
 */
package jaltalio;

public enum PortKind {
    EXIT_JUNCTION, EXIT_PORT, ENTRY_PORT, ENTRY_JUNCTION;
}
