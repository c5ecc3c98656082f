/*
 * Lists three override policies; no behavior is attached here.
 */
package jaltalio;

public enum OverridePolicy {

	ALWAYS,

	NEVER,

	WHENONEOVERRIDES
}
