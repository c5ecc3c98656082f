/*
 * Stand-in for the Windows registry library (com.ice.jni.registry): a DWORD value.
 */
package com.ice.jni.registry;

public class RegDWordValue extends RegistryValue {
	private int data;

	public int getData() {
		// Always 0 here; the real value holds the DWORD read from the registry.
		return data;
	}
}
