/*
 * Declares the typed entries of the version-2 settings file. Each entry is bound to its ini key
 * through createEntry with no default, and enum entries use EntryTypes.enumOf to map stored values
 * to the matching constants. Readers and writers go through Entry's get, set and isSet rather than
 * raw strings.
 */
package jaltalio;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The licence settings file license-v2.ini, with one typed entry per setting.
 */
final class LicenseStore extends IniFile {
	final Entry<LicenseType> licenseType = new Entry<>(EntryTypes.enumOf(LicenseType.class), "license.type");
	final Entry<ActivationMode> activationMode = new Entry<>(EntryTypes.enumOf(ActivationMode.class), "license.activation");
	final Entry<String> licenseKey = new Entry<>(EntryTypes.STRING, "license.key");
	final Entry<String> licenseEmail = new Entry<>(EntryTypes.STRING, "license.email");
	final Entry<String> serverAddress = new Entry<>(EntryTypes.STRING, "license.serveraddress");
	final Entry<Integer> serverPort = new Entry<>(EntryTypes.INTEGER, "license.serverport");
	final Entry<LicenseModel> licenseModel = new Entry<>(EntryTypes.enumOf(LicenseModel.class), "license.subtype");
	final Entry<Product2> product = new Entry<>(EntryTypes.enumOf(Product2.class), "license.product");

	LicenseStore(File file) {
		super(file, "2", StandardCharsets.UTF_8);
	}

	/**
	 * Clears every setting.
	 */
	void reset() {
		refreshEntries();
	}

	/**
	 * One setting of the file; unset until a value is stored.
	 */
	final class Entry<T> {
		private final ConfigProperty property;

		Entry(EntrySchema schema, String key) {
			this.property = createEntry(schema, key, null);
		}

		@SuppressWarnings("unchecked")
		T get() {
			// Unchecked cast: the actual type comes from the entry's schema, so a mismatched T
			// fails only where the value is used.
			return (T) property.getValue();
		}

		void set(T value) {
			property.setValue(value);
		}

		boolean isSet() {
			return property.hasValue();
		}
	}
}
