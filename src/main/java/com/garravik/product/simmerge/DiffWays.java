/*
 * DiffConfig compares only against THREE_WAY, so the other value counts as two-way.
 */
package com.garravik.product.simmerge;

/**
 * Two-way comparison (left and right) or three-way comparison (with a base).
 */
public enum DiffWays implements MergeDocument {
	TWO_WAY,
	THREE_WAY;
}
