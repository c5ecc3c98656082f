package com.garravik.product.simmerge;

/**
 * The comparison mode a Peer Review File was written in; see {@link DiffWays}.
 */
public interface MergeDocument {
}
