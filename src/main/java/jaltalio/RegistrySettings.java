/*
 * Reads installer values from one key under HKEY_LOCAL_MACHINE through the JNI registry library.
 * openKey returns null off Windows or when opening fails, which isInstalled turns into false; load
 * hands a freshly opened key to the private constructor, which copies the string values once and
 * splits the component list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.platform.Platform;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;

/**
 * The settings the Windows installer leaves in the registry, under the maker's and the
 * program's names. Elsewhere, or without that key, nothing is installed.
 */
public class RegistrySettings {
	private static final Logger LOG = LoggerFactory.getLogger(RegistrySettings.class);

	/**
	 * Path below HKEY_LOCAL_MACHINE; the backslashes separate key levels.
	 */
	private static final String KEY_PATH = "Software\\Garravik\\SimMerge";

	/** A component the installer installed. */
	public static class InstalledComponent {
		public final String name;

		InstalledComponent(String name) {
			this.name = name;
		}
	}

	private final String installerLanguageCode;
	private final String installDirectory;
	private final String sampleModelsDirectory;
	private final String startMenuGroup;
	private final List<InstalledComponent> installedComponents = new ArrayList<>();

	private RegistrySettings(RegistryKey key) {
		installerLanguageCode = key.getStringValue("InstallerLanguage");
		installDirectory = key.getStringValue("InstallDir");
		sampleModelsDirectory = key.getStringValue("SampleModelsDir");
		startMenuGroup = key.getStringValue("StartMenuGroup");
		// A comma-separated list: for example "A, ,B" gives components A and B, since blank pieces
		// are dropped and the rest are trimmed.
		String components = key.getStringValue("Components");
		if (components != null) {
			for (String name : components.split(",")) {
				if (! name.isBlank()) {
					installedComponents.add(new InstalledComponent(name.trim()));
				}
			}
		}
	}

	/**
	 * @return the installer's key, or null when it is absent
	 */
	private static RegistryKey openKey() {
		// Off Windows the registry is never touched, so isInstalled is false there.
		if (! Platform.isWindows()) {
			return null;
		}
		try {
			return Registry.HKEY_LOCAL_MACHINE.openSubKey(KEY_PATH);
		} catch (Exception e) {
			LOG.debug("No installer settings in the registry: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Whether the installer's settings are in the registry.
	 */
	public static boolean isInstalled() {
		// Opens the key afresh on each call; nothing is cached.
		return openKey() != null;
	}

	/**
	 * Reads the installer's settings; call only when {@link #isInstalled()}.
	 */
	public static RegistrySettings load() {
		// Opens the key again instead of reusing the one isInstalled found.
		return new RegistrySettings(openKey());
	}

	public String getInstallerLanguageCode() {
		return installerLanguageCode;
	}

	public String getInstallDirectory() {
		return installDirectory;
	}

	public String getSampleModelsDirectory() {
		return sampleModelsDirectory;
	}

	public String getStartMenuGroup() {
		return startMenuGroup;
	}

	public List<InstalledComponent> getInstalledComponents() {
		// Returns the internal list itself, so changes made by a caller show in later calls.
		return installedComponents;
	}
}
