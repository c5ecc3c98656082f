/*
 * Input to Edition.isAllowed, which lets LOAD through for more editions.
 */
package com.garravik.product.simmerge;

/**
 * What the user is about to do, checked against the licensed edition before it runs.
 */
public enum Operation {
	/** Loading a Peer Review. */
	LOAD,
	COMPARISON,
	MERGE
}
