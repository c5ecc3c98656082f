/*
 * Two license kinds; StartupPolicy.licenseKindOf maps null or non-key types to NETWORK.
 */
package jaltalio;

public enum LicenseKind {
	KEY,
	NETWORK
}
