/*
 * Keeps the user's license choice in a v2 store file inside the config directory. When no v2 file
 * exists, a legacy properties file is migrated into it once. Every activate method first resets
 * the store, writes only the fields of its license kind and then saves, so switching kinds never
 * leaves old fields behind. Getters return null for unset fields, except type and mode, which
 * reset sets to NETWORK and AUTOMATIC.
 */
package jaltalio;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public final class LicenseManager2 {
	private final File configDir;
	private final LicenseStore store;

	public LicenseManager2(File configDir) {
		if (configDir == null) {
			throw new IllegalArgumentException("configDir is null");
		}
		this.configDir = configDir;
		// The store is only created here, not read; until load is called, the defaults from reset
		// apply.
		this.store = new LicenseStore(new File(configDir, "license-v2.ini"));
		reset();
	}

	/**
	 * The v2 file comes first, then the legacy file, then the defaults. Legacy data is saved to
	 * the v2 store only when it parsed to a usable type. Otherwise loadFromFile has already reset
	 * the store and nothing is saved, so the legacy file is read again on the next load.
	 */
	public void load() throws IOException {
		File storeFile = store.getFile();
		if (storeFile.isFile()) {
			store.load();
			return;
		}
		// Fall back to the legacy file and migrate it into the v2 store
		File legacyFile = new File(configDir, "license.ini");
		if (legacyFile.isFile()) {
			if (loadFromFile(legacyFile)) {
				store.save();
			}
			return;
		}
		reset();
	}

	/**
	 * A null email leaves the email field unset instead of storing an empty value.
	 */
	public void activateLicenseKey(String key, String email) {
		storeKey(key, email);
		store.save();
	}

	public void activateNetworkServer(String address, int port, String email) {
		storeNetworkServer(address, port, email);
		store.save();
	}

	/**
	 * Stores a chosen model and product with MANUAL mode, while activateNetworkServer leaves both
	 * unset and uses AUTOMATIC.
	 */
	public void activateNetworkServerWithMode(String address, int port, String email,
			LicenseModel model, Product2 product) {
		storeNetworkServerWithMode(address, port, email, model, product);
		store.save();
	}

	public LicenseType getLicenseType() {
		return store.licenseType.get();
	}

	public ActivationMode getActivationMode() {
		return store.activationMode.get();
	}

	public String getLicenseKey() {
		return store.licenseKey.isSet() ? store.licenseKey.get() : null;
	}

	public String getLicenseEmail() {
		return store.licenseEmail.isSet() ? store.licenseEmail.get() : null;
	}

	public String getServerAddress() {
		return store.serverAddress.isSet() ? store.serverAddress.get() : null;
	}

	public Integer getServerPort() {
		return store.serverPort.isSet() ? store.serverPort.get() : null;
	}

	public LicenseModel getLicenseSubtype() {
		return store.licenseModel.isSet() ? store.licenseModel.get() : null;
	}

	public Product2 getProduct() {
		return store.product.isSet() ? store.product.get() : null;
	}

	private void reset() {
		store.reset();
		store.licenseType.set(LicenseType.NETWORK);
		store.activationMode.set(ActivationMode.AUTOMATIC);
	}

	private void storeKey(String key, String email) {
		store.reset();
		store.licenseType.set(LicenseType.LICENSE_KEY);
		store.licenseKey.set(key);
		if (email != null) {
			store.licenseEmail.set(email);
		}
	}

	private void storeNetworkServer(String address, int port, String email) {
		store.reset();
		store.licenseType.set(LicenseType.NETWORK);
		store.activationMode.set(ActivationMode.AUTOMATIC);
		store.serverAddress.set(address);
		store.serverPort.set(port);
		if (email != null) {
			store.licenseEmail.set(email);
		}
	}

	private void storeNetworkServerWithMode(String address, int port, String email,
			LicenseModel model, Product2 product) {
		store.reset();
		store.licenseType.set(LicenseType.NETWORK);
		store.activationMode.set(ActivationMode.MANUAL);
		store.serverAddress.set(address);
		store.serverPort.set(port);
		store.licenseModel.set(model);
		store.product.set(product);
		if (email != null) {
			store.licenseEmail.set(email);
		}
	}

	/**
	 * Key types take license.key and license.email. Network types take server address, port, email
	 * and productID, plus a model from subtypeFor, and are always stored in MANUAL mode. Empty
	 * values become null, a missing or bad port becomes 0, and a missing, unparseable or unhandled
	 * type resets and returns false. Read errors propagate as IOException after the reader is
	 * closed.
	 */
	private boolean loadFromFile(File legacyFile) throws IOException {
		Properties props = new Properties();
		FileReader reader = new FileReader(legacyFile);
		try {
			props.load(reader);
		} finally {
			reader.close();
		}
		String typeName = props.getProperty("license.type");
		if (typeName == null) {
			reset();
			return false;
		}
		LicenseType type;
		try {
			type = LicenseType.parse(typeName);
		} catch (IllegalArgumentException e) {
			reset();
			return false;
		}
		if (type.isKeyLicense()) {
			String key = nonEmpty(props.getProperty("license.key"));
			String email = nonEmpty(props.getProperty("license.email"));
			storeKey(key, email);
			return true;
		}
		if (type.isNetworkLicense()) {
			LicenseModel model = subtypeFor(type);
			Product2 product = parseProduct(props.getProperty("license.productID"));
			Integer port = parsePort(props.getProperty("license.serverport"));
			int portValue = port != null ? port.intValue() : 0;
			storeNetworkServerWithMode(
					nonEmpty(props.getProperty("license.serveraddress")),
					portValue,
					nonEmpty(props.getProperty("license.email")),
					model, product);
			return true;
		}
		reset();
		return false;
	}

	/**
	 * Maps legacy network types onto models; for example, NETWORK_NL_WG_FLOAT gives
	 * WGF_NODE_LOCKED. Any other type gives null, which is passed to the store as the model.
	 */
	private static LicenseModel subtypeFor(LicenseType type) {
		switch (type) {
			case NETWORK_NU_WG_FLOAT:
			case NETWORK_NAMED_USER: {
				return LicenseModel.WGF_NAMED_USER;
			}
			case NETWORK_NL_WG_FLOAT:
			case NETWORK_NODE_LOCKED: {
				return LicenseModel.WGF_NODE_LOCKED;
			}
			case NETWORK_FLOAT: {
				return LicenseModel.FLOAT;
			}
			default: {
				return null;
			}
		}
	}

	private static Product2 parseProduct(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return Product2.fromId(Integer.parseInt(text));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * For example, 8080 gives 8080, while 80a or a number beyond the int range gives null.
	 */
	private static Integer parsePort(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String nonEmpty(String text) {
		return (text == null || text.length() == 0) ? null : text;
	}
}
