/*
 * Stand-in for the Windows registry library (com.ice.jni.registry): thrown when a key is absent.
 */
package com.ice.jni.registry;

public class NoSuchKeyException extends Exception {
	public NoSuchKeyException(String key) {
		super(key);
	}
}
