/*
 * Stand-in for the Windows registry library (com.ice.jni.registry), written for this build from
 * its callers. It reads no registry: every sub key is absent.
 */
package com.ice.jni.registry;

public class Registry {
	/**
	 * These roots open no sub keys, unlike the real Windows registry roots.
	 */
	public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");
	public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
}
