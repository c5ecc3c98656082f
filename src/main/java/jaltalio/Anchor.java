/*
 * The four sides a block can be anchored to.
 */
package jaltalio;

/**
 * Anchor of a block; PortPositioner flips north and south ports for a top or left anchor.
 */
public enum Anchor
{
	top, bottom, left, right;
}
