/*
 * Two lower-case states, off and on, for whether a block is mirrored.
 */
package jaltalio;

/**
 * Mirroring of a block; a mirrored block swaps its east and west ports.
 */
public enum Mirror
{
	off, on;
}
