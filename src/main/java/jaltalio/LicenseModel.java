/*
 * License models; isNamedUser is true only for NAMED_USER and WGF_NAMED_USER.
 */
package jaltalio;

public enum LicenseModel {
	NAMED_USER,
	NODE_LOCKED,
	WGF_NAMED_USER,
	WGF_NODE_LOCKED,
	FLOAT;

	public boolean isNamedUser() {
		switch (this) {
			case NAMED_USER:
			case WGF_NAMED_USER: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
}
