/*
 * Enumerates licence variants. Their order follows the library's variant codes, so reordering or
 * inserting constants changes which code each ordinal stands for.
 */
package jaltalio;

/**
 * Kinds of licence a key grants, in the order of the variant codes the licence library reports.
 */
public enum LicenceVariant {
	TRIAL,
	TRIAL_EXTENSION,
	NAMED_USER,
	NODE_LOCKED_LP,
	NETWORK_NAMED_USER,
	NETWORK_NODE_LOCKED,
	NETWORK_NAMED_USER_NA,
	NETWORK_NODE_LOCKED_NA,
	NETWORK_CONCURRENT_NU,
	NETWORK_CONCURRENT_NL,
	NETWORK_FLOAT
}
