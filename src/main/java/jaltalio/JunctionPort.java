package jaltalio;

/**
 * A connective that is a port of its chart.
 */
public interface JunctionPort extends Connective {

	/**
	 * The ports the connective belongs to.
	 */
	Attribute getPortList();
}
