/*
 * Mutable holder that describes a license, filled by LicenseCheck.getLicenseInfo. Fields that are
 * never set stay null, and the port stays zero.
 */
package jaltalio;

public class LicenseInfo {
	private LicenseType type;
	/**
	 * Variant of the license; for a KeyLicenseV2 it comes from KeyUtils.variantOf on the key code.
	 */
	private LicenceVariant subtype;
	private String key;
	private String email;
	private String server;
	private int port;
	private Product2 product;
	/**
	 * Free-text note, set to Shared for a lock with a checkout or to a trial notice for a
	 * KeyLicense that isn't a trial.
	 */
	private String warning;

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public LicenceVariant getSubtype() {
		return subtype;
	}

	public void setSubtype(LicenceVariant subtype) {
		this.subtype = subtype;
	}

	public LicenseType getType() {
		return type;
	}

	public void setType(LicenseType type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Product2 getProduct() {
		return product;
	}

	public void setProduct(Product2 product) {
		this.product = product;
	}
}
