/*
 * Names the two directions a block port can face.
 */
package jaltalio;

/**
 * Direction of a port: an input port or an output port.
 */
public enum PortDirection {
	IN,
	OUT;
}
