/*
 * Enumerates the four kinds of state-boundary ports and junctions in Stateflow.
 */
package jaltalio;

/**
 * Role of a Stateflow port or junction on the boundary of a state.
 */
public enum PortRole
{
	EntryPort, ExitPort, EntryJunction, ExitJunction;
}
