/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: a named image held as its bytes.
 */
package com.garravik.module.util;

public class ImageEntry extends Pair<String, byte[]> {
	private ImageEntry(String name, byte[] data) {
		super(name, data);
	}

	public static ImageEntry create(String name, byte[] data) {
		return new ImageEntry(name, data);
	}
}
