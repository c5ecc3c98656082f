/*
 * Labels that ProductBundles attaches to each product it offers as a lock option.
 */
package jaltalio;

public enum LicenseGroup {
	REVIEW_FLOAT,
	TEAM_NU_WGF
}
