/*
 * Stand-in for the Windows registry library (com.ice.jni.registry): a value of a key.
 */
package com.ice.jni.registry;

public abstract class RegistryValue {
}
