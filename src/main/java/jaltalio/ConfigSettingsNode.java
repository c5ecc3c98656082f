/*
 * Builds one node of a configuration tree from its parsed attributes and children. The constructor
 * fixes the node's path of names. Later, build either turns the node into a value through
 * ConfigSetObjectFactory and registers it with its parent, or passes its attributes and children
 * straight up one level. That second path is taken for settings containers and for ignored nodes.
 * build reads the children and attributes collected on the node when it is called.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigSettingsNode extends ParsedNode implements ModelChild {
	public static final String[] SETTINGS_NAMES = { "ConfigManagerSettings",
			"EditorSettings", "SimulationSettings", "Verification",
			"ExternalMode", "EngineSettings", "ModelReferenceSettings",
			"ConfigurationSet", "ConcurrentExecutionSettings",
			"UserParameters" };

	public ConfigSettingsNode(final ModelChild parent, final ModelToken nameToken,
			final int line, final int level) {
		super(parent, nameToken, line, level);
		final int parentPartCount = parent.getParts().length;

		// Settings containers leave their own name out of the path: under parent parts ["Model"],
		// "EditorSettings" gets ["Model"] while "Foo" gets ["Model", "Foo"].
		if (this.isSettingsName(this.name)) {
			this.parts = new String[parentPartCount];
		} else {
			this.parts = new String[parentPartCount + 1];
			this.parts[parentPartCount] = this.name;
		}

		System.arraycopy(parent.getParts(), 0, this.parts, 0, parentPartCount);
	}

	@Override
	public void build() throws ModelReadException {
		// Because of the short-circuit, isIgnored only runs for non-settings nodes, whose own name
		// is the last part, so parts[length - 2] there is the parent's name.
		if (!this.isSettingsName(this.name) && !this.isIgnored()) {
			List<String> fieldNames = new ArrayList<>(this.children.size());

			for (final ModelChild child : (List<ModelChild>) this.children) {
				fieldNames.add(child.getName());
				// The count covers each child itself plus everything beneath it.
				this.count += 1 + child.getCount();
			}

			if (fieldNames.isEmpty()) {
				fieldNames = Collections.emptyList();
			}

			final ConfigSetObjectFactory objectFactory = new ConfigSetObjectFactory(
					this.name, this.parts, this.attributes, fieldNames,
					this.level, this.line, this.count);
			this.applyLocation(objectFactory);
			this.value = objectFactory.createObject();
			if (!isBlank(fieldNames)) {
				this.parent.addChild(this);
			}
		} else {
			// Settings containers and ignored nodes hand their content to the parent
			for (final Attribute attribute : (List<Attribute>) this.attributes) {
				this.parent.addAttribute(attribute);
			}

			for (final ModelChild child : (List<ModelChild>) this.children) {
				this.parent.addChild(child);
			}
		}
	}

	private boolean isSettingsName(final String settingsName) {
		for (int i = 0; i < SETTINGS_NAMES.length; ++i) {
			if (settingsName.equals(SETTINGS_NAMES[i])) {
				return true;
			}
		}

		return false;
	}

	private boolean isIgnored() {
		if (this.parts.length < 2) {
			return false;
		} else {
			final String parentName = this.parts[this.parts.length - 2];
			if (parentName.equals("Mask")) {
				return this.name.equals("Display") || this.name.equals("Type")
						|| this.name.equals("Description")
						|| this.name.equals("Initialization")
						|| this.name.equals("Help");
			} else if (parentName.equals("MaskParameter")) {
				return !this.name.equals("TypeOptions");
			} else if (parentName.equals("TypeOptions")) {
				return true;
			} else if (parentName.equals("MaskDefaults")) {
				return this.name.equals("Display");
			} else if (this.attributes.size() == 1
					&& ((Attribute) this.attributes.get(0)).getName().equals(this.name)
					&& this.children.isEmpty()) {
				return true;
			} else {
				return this.name.equals("PortProperties")
						&& parentName.equals("Block");
			}
		}
	}
}
