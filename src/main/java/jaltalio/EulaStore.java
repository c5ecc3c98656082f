/*
 * Keeps one text entry in a settings file. getInstance opens a single shared store on first use.
 * open loads an existing file or otherwise sets up the default entries. accept changes the value
 * only in memory.
 */
package jaltalio;

import java.io.File;

import com.garravik.product.simmerge.SimMerge;

/**
 * Remembers which EULA the user has accepted, by the name of its file, in eula.ini in the
 * configuration directory. A EULA file with a new name must be accepted again.
 */
public class EulaStore extends IniFile {

	private static EulaStore instance;

	/**
	 * The default is null, so no name counts as accepted until one is set.
	 */
	private final ConfigProperty accepted = createEntry(EntryTypes.STRING, "eula.accepted", null);

	private EulaStore(File file) {
		super(file, "1");
	}

	/**
	 * The store of the configuration directory, loaded from its file when there is one.
	 */
	public static synchronized EulaStore getInstance() {
		// Synchronized so that concurrent first calls create only one store.
		if (instance == null) {
			instance = open(new File(SimMerge.getConfigDir(), "eula.ini"));
		}
		return instance;
	}

	/**
	 * The store kept in this file, loaded from it when it exists.
	 */
	static EulaStore open(File file) {
		EulaStore store = new EulaStore(file);
		if (file.isFile()) {
			store.load();
		} else {
			store.refreshEntries();
		}
		return store;
	}

	/**
	 * Whether the EULA in the file of this name has been accepted.
	 */
	public boolean isAccepted(String eulaFilename) {
		// A null name is never accepted, and the comparison is exact and case-sensitive.
		return eulaFilename != null && eulaFilename.equals(accepted.getValue());
	}

	/**
	 * Records that the EULA in the file of this name is accepted; {@link #save()} keeps it.
	 */
	public void accept(String eulaFilename) {
		accepted.setValue(eulaFilename);
	}
}
