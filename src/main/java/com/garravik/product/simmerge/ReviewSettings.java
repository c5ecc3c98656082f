package com.garravik.product.simmerge;

/**
 * The repository a Peer Review File was made from; see {@link GitRepoInfo}.
 */
public interface ReviewSettings {
}
