/*
 * Loads the setup script presets once from an XML file in the configuration directory into a
 * name-keyed map that keeps file order, and answers lookups from it. getInstance builds the one
 * shared instance on first use, and the constructor turns every preset element into a ThemeSetting
 * of name, kind and text. A later preset with a repeated name replaces the earlier one but keeps
 * the earlier one's position in the map.
 */
package jaltalio;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.garravik.product.simmerge.SimMerge;

/**
 * The saved setup script presets, read from setup-presets.xml in the configuration directory:
 * {@code <presets><preset name="..." type="File|Commands">file or commands</preset></presets>}.
 * A missing file means no presets; an unreadable one is logged and gives none.
 */
public class SetupPresets {

	private static final Logger LOG = LoggerFactory.getLogger(SetupPresets.class);

	/**
	 * Created on the first getInstance call and kept from then on, so the file is read only once.
	 */
	private static SetupPresets instance;

	private final Map<String, ThemeSetting> presets = new LinkedHashMap<>();

	SetupPresets(File file) {
		if (! file.isFile()) {
			// A missing file leaves the map empty, so all returns an empty collection.
			return;
		}
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName("preset");
			for (int i = 0; i < nodes.getLength(); ++i) {
				Element preset = (Element) nodes.item(i);
				String name = preset.getAttribute("name");
				presets.put(name, new ThemeSetting(name, ResourceKind.fromString(preset.getAttribute("type")),
						preset.getTextContent()));
			}
		} catch (Exception ex) {
			LOG.error("Unable to read setup presets: " + file, ex);
			// Clearing drops presets read before the failure, so a broken file gives none rather
			// than a partial list.
			presets.clear();
		}
	}

	/**
	 * Synchronized so two threads calling it first at the same time do not each read the file.
	 */
	public static synchronized SetupPresets getInstance() {
		if (instance == null) {
			instance = new SetupPresets(new File(SimMerge.getConfigDir(), "setup-presets.xml"));
		}
		return instance;
	}

	/**
	 * Whether a preset has exactly this name.
	 */
	public boolean exists(String name) {
		return presets.containsKey(name);
	}

	/**
	 * The preset of this name, or null.
	 */
	public ThemeSetting find(String name) {
		return presets.get(name);
	}

	/**
	 * All presets, in the order of the file.
	 */
	public Collection<ThemeSetting> all() {
		// A live view of the map, not a copy.
		return presets.values();
	}
}
