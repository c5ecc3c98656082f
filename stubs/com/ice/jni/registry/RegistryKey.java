/*
 * Stand-in for the Windows registry library (com.ice.jni.registry): a key of a registry that
 * holds nothing, so opening a sub key always fails with NoSuchKeyException.
 */
package com.ice.jni.registry;

public class RegistryKey {
	private final String name;

	RegistryKey(String name) {
		this.name = name;
	}

	/**
	 * @throws NoSuchKeyException always: the stand-in has no keys
	 */
	public RegistryKey openSubKey(String path) throws NoSuchKeyException {
		// Always throws here, while the real library opens existing Windows registry keys.
		throw new NoSuchKeyException(name + "\\" + path);
	}

	/** @return null: the stand-in has no values */
	public RegistryValue getValue(String valueName) {
		return null;
	}

	/** @return null: the stand-in has no values */
	public String getStringValue(String valueName) {
		return null;
	}
}
