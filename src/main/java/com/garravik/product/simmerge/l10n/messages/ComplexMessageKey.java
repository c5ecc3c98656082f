package com.garravik.product.simmerge.l10n.messages;

/**
 * Keys of the complex message bundle; no message of the program uses one yet.
 */
public enum ComplexMessageKey {
}
