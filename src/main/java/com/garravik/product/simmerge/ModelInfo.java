package com.garravik.product.simmerge;

/**
 * The product version that created or updated a Peer Review File; see {@link ProductVersion}.
 */
public interface ModelInfo {
}
